/*
 * Wraps a subclass's content view in a shared network layout with progress and error panels, and
 * switches between them by state number. initViews() runs from the constructor, so a subclass's
 * getContainer() is called before the subclass constructor body has run. Taps on the error panel
 * or its retry button call the RetryListener registered through accept().
 */
package android.gira.shiyan.request;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.shiyan.wudanglvyou.R;

public abstract class NetworkStatusView implements Contract.StatusView {
    private boolean locked;
    private Context context;
    private FrameLayout container;
    private View rootView;
    private View progressView;
    private View errorView;
    private Contract.RetryListener retryListener;

    public NetworkStatusView(Context context) {
        this.context = context;
        initViews();
    }

    // 参数为1时显示主布局，否则隐藏
    private void setRootVisible(int state) {
        // Looks for R.id.root inside the frame holding the content view, so the layout from
        // getContainer() must include that id or every state change throws.
        View rootView = container.findViewById(R.id.root);
        if (rootView == null) {
            throw new RuntimeException("你没有在布局中添加要隐藏和现实的container主布局");
        }
        if (state == 1) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showState(int state) {
        // While locked is set, every state request is ignored.
        if (!locked) {
            // 0 and 1 show progress, 2 shows content, 3 and 4 show the error panel; any other
            // number changes nothing.
            switch (state) {
                case 0:
                case 1:
                    progressView.setVisibility(locked ? View.GONE : View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    setRootVisible(locked ? 1 : 0);
                    break;

                case 2:
                    setRootVisible(1);
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    break;

                case 3:
                case 4:
                    setRootVisible(0);
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void setListener(Contract.RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void initViews() {
        rootView = View.inflate(context, R.layout.fragment_network_base, null);
        container = (FrameLayout) rootView.findViewById(R.id.flyt_fragment_container);
        progressView = rootView.findViewById(R.id.ll_progress);
        errorView = rootView.findViewById(R.id.ll_network_error);
        // Both click handlers need a RetryListener set through accept() or setListener() before
        // the user can tap them.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryListener.refresh();
            }
        });
        View retry = rootView.findViewById(R.id.bt_error);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryListener.refresh();
            }
        });
        // The subclass's content goes inside the frame that setRootVisible later searches.
        container.addView(getContainer());
    }

    @Override
    public void accept(Contract.RetryListener value) {
        setListener(value);
    }

    @Override
    public View getView() {
        return rootView;
    }

}
