package android.gira.shiyan.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gira.shiyan.adapter.PhotosImageAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoImageListFragment extends BaseFragment {

    protected final int position;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private ImageView backButton;


    private XRecyclerView recyclerView;

    ArrayList items = new ArrayList<String>();
    /**
     * Absolute path of the file the camera app is asked to write, set by openCamera just before
     * launch; onActivityResult reads it to find the shot.
     */
    private String cameraImagePath = null;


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

    public PhotoImageListFragment() {
        this.position = 0;


    }

    /**
     * Fallback used only when cameraImagePath is empty after a capture; it tries the returned data
     * Uri first, then a "data" bitmap extra, and yields "" for a null intent or when neither gives
     * a path.
     */
    private String getImagePathFromIntent(Intent data) {
        String imagePath = "";
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                imagePath = ImageUtils.getPathFromUriLegacy(uri, getActivity());
                // When the resolver gives no path, the raw path part of the Uri is used instead.
                if (DateUtils.isEmpty(imagePath)) {
                    imagePath = uri.getPath();
                }
            } else {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = (Bitmap) bundle.get("data");
                        // The bitmap is written only when there is no SD card; with a card present
                        // and no Uri, the result stays "".
                        if (!FileUtil.hasSDCard() && bitmap != null) {
                            FileOutputStream fos = getActivity().openFileOutput("paizhao.jpg", Context.MODE_WORLD_WRITEABLE);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            // getFileStreamPath resolves the same name given to openFileOutput, so
                            // the returned path names the file just written.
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
     * Checks the size of the image file and then delivers the path. A bitmap that fails to decode
     * ends the method silently and leaves the activity open. Files over 1 MiB (1,048,576 bytes)
     * are rewritten in place as JPEG quality 80 from the sampled bitmap. Files of 10 KiB (10,240
     * bytes) or less are rejected with a toast. Sizes in between pass unchanged. For example, a
     * 2,000,000-byte photo is recompressed and a 9,000-byte one is rejected.
     */
    private void saveAndFinish(String imagePath) {

        if (!DateUtils.isEmpty(imagePath)) {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath);
            if (bitmap != null) {
                File file = new File(imagePath);
                // An empty file created here has length 0, so it lands in the rejection branch
                // below.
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
                // The path is delivered twice: as the "result" extra for the launching activity
                // and as a StringListEvent for EventBus subscribers.
                final Intent i = new Intent();
                i.putExtra("result", imagePath);
                getActivity().setResult(Activity.RESULT_OK, i);
                EventBus.getDefault().post(new StringListEvent(imagePath));
                getActivity().finish();
                // The bitmap is needed only for the recompression step, so it is released after
                // the result is sent.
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
        return R.layout.fragment_other;
    }

    /**
     * Builds the title bar and grid, then queries the MediaStore synchronously on this thread
     * before setting the adapter.
     */
    @Override
    protected void initViews(View view) {

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("选择图片");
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
        // Sorting by DATE_ADDED descending puts the newest images first in the grid.
        sortKey = projection[2] + " DESC";
        // The two "?" placeholders are bound in order to "image/jpeg" and "image/png" from the
        // selection arguments below.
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
            // The final byte of the blob is left out when the path string is built.
            String path = new String(data, 0, data.length - 1);
            items.add("file://" + path);
        }
        cursor.close();
        items.add(0, "res://" + getActivity().getPackageName() + "/2131427451");
        recyclerView.setAdapter(new PhotosImageAdapter(items, getActivity()));
    }


    /**
     * Returns without launching when camera permission is missing; the user has to tap again once
     * it is granted.
     */
    public void openCamera() {

        if (checkCameraPermission()) {
            return;
        }
        try {
            // Cleared first so that a path from an earlier capture cannot be reused when no camera
            // intent is started.
            cameraImagePath = null;

            // Without an SD card nothing is launched, and cameraImagePath stays null.
            if (FileUtil.hasSDCard()) {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The file name is the current time in milliseconds, so each capture gets its own
                // file in the external storage root.
                File tempFile = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis()+ ".jpg");
                cameraImagePath = tempFile.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getActivity(), "com.jph.takephoto.fileprovider", tempFile));

                // Request code 0 matches the case that onActivityResult handles.
                startActivityForResult(intent, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the CAMERA permission is not granted, after showing a toast and asking for
     * it with request code 100; true tells the caller to stop.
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
        // Only RESULT_OK leads to any action; request code 1 is accepted and ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A path set by openCamera takes priority over anything carried in the result
                    // intent.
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
     * Dispatches grid taps: the camera entry starts a capture, and a file entry becomes the result
     * straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryEvent event) {
        if (event.getQuery().startsWith("res://")) {
            openCamera();
        } else {
            // Subscribers receive a plain file-system path; this route skips the size checks that
            // saveAndFinish applies to camera shots.
            EventBus.getDefault().post(new StringListEvent(event.getQuery().replace("file://", "")));
            getActivity().finish();
        }
    }
}
