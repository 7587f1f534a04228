/*
 * Base for the app's fragments: onCreateView inflates the layout a subclass names in getLayoutId
 * and hands that view to initViews, where subclasses find their views and attach listeners, with
 * the fragment itself as the click listener. It also keeps one progress dialog per fragment. The
 * first showProgress call creates it and later calls reuse it, while dismissProgress hides it.
 */
package android.gira.shiyan.fragment;

import android.app.AlertDialog;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DisplayUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

abstract public class BaseFragment extends Fragment implements View.OnClickListener
{
        /**
         * Created on the first showProgress call and reused after that; null until then.
         */
        AlertDialog dialog;
        Window dialogWindow;
        TextView messageView;

        abstract protected int getLayoutId();

        abstract protected void initViews(View contentView);

        /**
         * The window's content is set after show(), since the dialog installs its own content when
         * first shown and would replace a view set earlier. The dialog is a square half the screen
         * width, e.g. 540 by 540 px on a 1080 px wide screen. The message view is looked up again
         * after each setContentView, and an empty message leaves the layout's own text.
         */
        public void showProgress(String message)
        {
                if (dialog == null)
                {
                        dialog = new AlertDialog.Builder(getActivity()).create();
                        dialogWindow = dialog.getWindow();
                        dialog.setCanceledOnTouchOutside(false);
                }
                if (dialog != null)
                {
                        dialog.show();
                        dialogWindow.setGravity(Gravity.CENTER);
                        dialogWindow.setContentView(R.layout.dialog_progress);
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = DisplayUtil.getScreenWidth(getContext()) * 1 / 2;
                        params.height = params.width;
                        dialog.getWindow().setAttributes(params);
                        messageView = (TextView) dialogWindow.findViewById(R.id.tv_text);
                        if (!DateUtils.isEmpty(message))
                        {
                                messageView.setText(message);
                        }
                }
        }

        /**
         * Does nothing if showProgress was never called.
         */
        public void dismissProgress()
        {
                if (dialog != null)
                {
                        dialog.dismiss();
                }
        }

        /**
         * After a recreation the child manager has brought back the tab children added before with
         * the tag "tab" + their index: they take their slots in fragments, so that no second child is
         * added over them. Returns the index of the one left shown, or -1.
         */
        protected int restoreTabs(Fragment[] fragments)
        {
                int shown = -1;
                for (int i = 0; i < fragments.length; i++)
                {
                        Fragment restored = getChildFragmentManager().findFragmentByTag("tab" + i);
                        if (restored != null)
                        {
                                fragments[i] = restored;
                                // If more than one restored child is not hidden, the highest index
                                // wins, since each later match overwrites shown.
                                if (!restored.isHidden())
                                {
                                        shown = i;
                                }
                        }
                }
                return shown;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
                // Inflated without attaching to the container; the fragment manager attaches the
                // returned view, and initViews sees it before that happens.
                View view = inflater.inflate(getLayoutId(), container, false);
                initViews(view);
                return view;
        }


        @Override
        public void onDestroy()
        {
                super.onDestroy();
        }

        @Override
        public void onPause()
        {
                super.onPause();
        }


        @Override
        public void onResume()
        {
                super.onResume();
        }
}
