/*
 * Shows the device's JPEG and PNG images in a three-column grid with a camera entry first, and
 * lets the user pick several images before sending them as one list. Grid taps arrive as
 * QueryEvent on the main thread. Each file tap toggles its path in selectedPaths and updates the
 * count in the title and the state of the send button. The send button posts the whole list as a
 * StringListEvent and closes the activity. The camera entry follows a separate single-image route:
 * openCamera stores the target path, onActivityResult picks it up, and saveAndFinish posts only
 * that one path and finishes, whatever has been selected so far.
 */
package android.gira.shiyan.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gira.shiyan.adapter.PhotosImageSelcetMoreAdapter;
import android.gira.shiyan.event.QueryEvent;
import android.gira.shiyan.event.StringListEvent;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.FileUtil;
import android.gira.shiyan.util.ImageUtils;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Multi-select version of the image picker; selection state lives only in selectedPaths and the
 * title and send views that mirror it.
 */
public class PhotoImageSelectMoreListFragment extends BaseFragment {

    protected final int position;
    private TextView selectedCountView;
    private RelativeLayout titleLayout;
    private ImageView backButton;


    private XRecyclerView recyclerView;

    ArrayList items = new ArrayList<String>();
    /**
     * Set by openCamera to the file the camera app should write; read in onActivityResult to
     * locate the shot.
     */
    private String cameraImagePath = null;


    /**
     * Send button in the title bar; it is disabled while nothing is selected.
     */
    private TextView sendButton;

    /**
     * 图像资源表的投影列
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID
    };

    public PhotoImageSelectMoreListFragment() {
        this.position = 0;
    }

    /**
     * Paths in the order they were first tapped; toggling keeps each path at most once, and the
     * whole list is posted on send.
     */
    private List<String>selectedPaths=new ArrayList<>();
    /**
     * Used only when cameraImagePath is empty after a capture: it tries the data Uri first, then
     * the "data" bitmap extra, and gives "" for a null intent.
     */
    private String getImagePathFromIntent(Intent data) {
        String imagePath = "";
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                imagePath = ImageUtils.getPathFromUriLegacy(uri, getActivity());
                // When the resolver finds no path, the Uri's own path part is used.
                if (DateUtils.isEmpty(imagePath)) {
                    imagePath = uri.getPath();
                }
            } else {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = (Bitmap) bundle.get("data");
                        // The thumbnail is saved to app-private storage only when there is no SD
                        // card; otherwise this branch leaves the result "".
                        if (!FileUtil.hasSDCard() && bitmap != null) {
                            FileOutputStream fos = getActivity().openFileOutput("paizhao.jpg", Context.MODE_WORLD_WRITEABLE);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            // The same file name passed to openFileOutput is resolved here, so the
                            // returned path points at the file just written.
                            File file = getActivity().getFileStreamPath("paizhao.jpg");
                            if (file != null) {
                                imagePath = file.getPath();
                            }
                        }
                        if (bitmap != null && bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    imagePath = "";
                }
            }
        }
        return imagePath;
    }


    /**
     * Applies size rules before returning a camera shot. An image that fails to decode ends the
     * method with no feedback. Files over 1 MiB (1,048,576 bytes) are overwritten with a
     * quality-80 JPEG of the sampled bitmap. Files of 10 KiB (10,240 bytes) or less are rejected
     * with a toast and nothing is returned. Sizes in between pass as they are. For example, a
     * 3,000,000-byte shot is recompressed, while a 5,000-byte one is refused.
     */
    private void saveAndFinish(String imagePath) {

        if (!DateUtils.isEmpty(imagePath)) {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath);
            if (bitmap != null) {
                File file = new File(imagePath);
                // A file created here is empty, and its length of 0 sends it into the rejection
                // branch.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (file.length() > 1024 * 1024) {
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (file.length() <= 10 * 1024) {
                    try {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showMessage("图片大小不能低于10k");
                    return;
                }
                // Delivered both as the "result" extra to the launching activity and as a
                // single-path StringListEvent; the current multi-selection is not included.
                final Intent i = new Intent();
                i.putExtra("result", imagePath);
                getActivity().setResult(Activity.RESULT_OK, i);
                EventBus.getDefault().post(new StringListEvent(imagePath));
                getActivity().finish();
                // The bitmap served only the recompression step and is released after finishing.
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_list;
    }

    /**
     * Sets up the title bar, send button and grid, running the MediaStore query synchronously
     * before the adapter is attached.
     */
    @Override
    protected void initViews(View view) {

        sendButton = (TextView) view.findViewById(R.id.tv_right);
        sendButton.setOnClickListener(this);

        selectedCountView = (TextView) view.findViewById(R.id.tv_title);
        selectedCountView.setText("选择图片");
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setPullRefreshEnabled(false);

        String searchKey;
        String sortKey;
        // DATE_ADDED descending shows the most recently added images first.
        sortKey = projection[2] + " DESC";
        // The selection arguments below fill the two placeholders in order with the JPEG and PNG
        // MIME types.
        searchKey = projection[4] + ">0 AND " + projection[3] + "=? OR " + projection[3] + "=? ";
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                searchKey,
                new String[]{"image/jpeg", "image/png"},
                sortKey);
        while (cursor.moveToNext()) {
            byte[] data = cursor.getBlob(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            // The path string is built from every byte of the blob except the last.
            String path = new String(data, 0, data.length - 1);
            items.add("file://" + path);
        }
        cursor.close();
        items.add(0, "res://" + getActivity().getPackageName() + "/2131427451");
        recyclerView.setAdapter(new PhotosImageSelcetMoreAdapter(items, getActivity()));


        // The button starts grey and disabled; the first selection in onEventMainThread enables
        // it.
        sendButton.setText("发送");
        sendButton.setTextColor(getResources().getColor(R.color.tv_797979));
        sendButton.setEnabled(false);

    }




    /**
     * Stops early if camera permission is missing, so the user must tap the camera entry again
     * after granting it.
     */
    public void openCamera() {

        if (checkCameraPermission()) {
            return;
        }
        try {
            // Reset before launch so that a path from a previous capture is not treated as a new
            // one when no SD card is present.
            cameraImagePath = null;

            if (FileUtil.hasSDCard()) {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // A millisecond-timestamp file name gives each capture its own file in the
                // external storage root.
                File tempFile = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis()+ ".jpg");
                cameraImagePath = tempFile.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getActivity(), "com.jph.takephoto.fileprovider", tempFile));

                // Request code 0 is the only code that onActivityResult acts on.
                startActivityForResult(intent, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True means the CAMERA permission is missing; a toast is shown and the permission is
     * requested with code 100 before returning.
     */
    public boolean checkCameraPermission(){

        boolean isNoPermission= false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showMessage("尚未开启存储权限，请先开启存储权限");
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    100);

            isNoPermission=true;
        }

        return isNoPermission;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and request code 1 leave everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The path chosen in openCamera wins; the intent is consulted only when that
                    // path is empty.
                    if (DateUtils.isEmpty(cameraImagePath)) {
                        cameraImagePath = getImagePathFromIntent(data);
                    }
                    saveAndFinish(cameraImagePath);
                    break;
                case 1:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }else if (v.getId() == R.id.tv_right){
                     // Reachable only when at least one path is selected, because the button is
                     // disabled while the list is empty.
                     EventBus.getDefault().post(new StringListEvent(selectedPaths));
                     getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Camera taps start a capture; file taps toggle selection rather than closing the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryEvent event) {
        if (event.getQuery().startsWith("res://")) {
            openCamera();
        } else {

            // For example, tapping A, then B, then A again leaves [B], and the title reads
            // "已选(1)张".
            String filePath=event.getQuery().replace("file://", "");

            if (selectedPaths.contains(filePath)){
                selectedPaths.remove(filePath);
            }else{
                selectedPaths.add(filePath);
            }

            if (selectedPaths.size()>0){
               selectedCountView.setText("已选("+selectedPaths.size()+")张");
                sendButton.setEnabled(true);
                sendButton.setTextColor(getResources().getColor(R.color.tv_1BA174));
            }else{
                selectedCountView.setText("已选("+selectedPaths.size()+")张");
                sendButton.setText("发送");
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.tv_797979));
            }

        }
    }
}
