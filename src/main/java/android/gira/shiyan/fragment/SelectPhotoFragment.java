/*
 * Lets the user take a photo with the camera or pick one from the gallery, checks its file size,
 * and hands its path back both as the activity result and as a StringListEvent on EventBus before
 * finishing the activity. onClick launches the camera or a picker under a request code.
 * onActivityResult routes the returned intent by that code to getPhotoPath and
 * handleSelectedPhoto. The camera output path is chosen before launch and kept in selectedPath,
 * which onSaveInstanceState and onCreate carry across a recreated fragment. A third request code
 * takes a video URI with its own size check and the same two delivery channels.
 */
package android.gira.shiyan.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.gira.shiyan.event.StringListEvent;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.FileUtil;
import android.gira.shiyan.util.ImageUtils;
import android.gira.shiyan.util.ToastUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectPhotoFragment extends BaseFragment {
    /**
     * These request codes tie each launched activity to its branch in onActivityResult. They stay
     * final with constant initializers because the switch there uses them as case labels, which
     * Java allows only for constant expressions.
     */
    protected final int requestCodeCamera = 0;
    protected final int requestCodePick = 1;
    protected final int requestCodeVideo = 2;
    /**
     * Holds the absolute path of the pending camera output file, or of the chosen video. It is
     * reset to null at the start of each take-photo tap.
     */
    private String selectedPath = null;
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    /**
     * Passed to handleSelectedPhoto. The value 3 makes it copy the image into the external storage
     * root first; any other value uses the path as returned.
     */
    private int photoType = 1;

    /**
     * Recovers a path from a camera result when no output file was prepared. A data URI is
     * resolved through ImageUtils, falling back to the URI's raw path when that reports empty.
     * Without a URI, the thumbnail Bitmap in the "data" extra is written as a quality-100 JPEG to
     * the app-private file paizhao.jpg, but only when FileUtil reports no SD card; otherwise the
     * result stays "". A null intent or missing extras also give "".
     */
    private String getPhotoPath(Intent data) {
        String result = "";
        if (data != null) {

            Uri mImageCaptureUri = data.getData();
            if (mImageCaptureUri != null) {
                result = ImageUtils.getPathFromUriLegacy(mImageCaptureUri, getActivity());
                if (DateUtils.isEmpty(result))
                    result = mImageCaptureUri.getPath();

            } else {
                Bitmap bitmap = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    try {
                        bitmap = (Bitmap) bundle.get("data");
                        if (!FileUtil.hasSDCard() && bitmap != null) {
                            FileOutputStream outputStream = getActivity().openFileOutput(
                                    "paizhao.jpg", Context.MODE_WORLD_WRITEABLE);
                            final BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            File file = getActivity().getFileStreamPath("paizhao.jpg");
                            if (file != null) {
                                result = file.getPath();
                            }
                        }
                        // The thumbnail is recycled whether or not it was saved, because only the
                        // file path is returned.
                        if (bitmap != null
                                && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * Checks the image at path by size and finishes the activity with it; an empty path or an
     * undecodable image does nothing. A file over 1048576 bytes (1024 * 1024) is overwritten in
     * place by the decoded bitmap, re-encoded as JPEG at quality 80. A file of 10240 bytes or less
     * is rejected with a toast, and the screen stays open. For example, a 2,000,000-byte file is
     * recompressed, a 500,000-byte file passes unchanged and an 8,000-byte file is rejected.
     */
    private void handleSelectedPhoto(String path, int photoType) {
        if (!DateUtils.isEmpty(path)) {

            String externPath = "";
            if (photoType == 3) {
                File externFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                // Keeps only the name after the last slash, so a path ending in /DCIM/a.jpg
                // becomes <external root>/a.jpg. An existing file of that name is reused instead
                // of copied over.
                externPath = externFolder.getAbsolutePath() + "/" + path.substring(path.lastIndexOf("/") + 1, path.length());
                File sdFile = new File(externPath);
                if (!sdFile.exists()) {
                    FileUtil.copyFileByPath(path, externPath);
                }
                path = externPath;
            }

            Bitmap bitmap = ImageUtils.decodeSampledBitmap(path);
            if (bitmap != null) {
                File file = new File(path);
                // A missing file reads as length 0 whether or not createNewFile succeeds, so it
                // always lands in the too-small branch below.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (file.length() > 1048576) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (file.length() <= 1024 * 10) {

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

                // The "result" extra serves a caller that used startActivityForResult, while the
                // StringListEvent reaches EventBus subscribers.
                Intent in = new Intent();
                in.putExtra("result", path);
                getActivity().setResult(Activity.RESULT_OK, in);


                EventBus.getDefault().post(new StringListEvent(path));

                getActivity().finish();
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
        return R.layout.fragment_select_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file path outlives a process killed while the camera is in front.
        if (savedInstanceState != null) {
            selectedPath = savedInstanceState.getString("selectedPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This pairs with onCreate. Without it, a recreated fragment would reach the camera branch
        // with selectedPath null and fall back to parsing the intent.
        outState.putString("selectedPath", selectedPath);
    }

    @Override
    protected void initViews(View view) {
        takePhotoButton = (Button) view.findViewById(R.id.bt_takePhoto);
        pickPhotoButton = (Button) view.findViewById(R.id.bt_pickPhoto);
        cancelButton = (Button) view.findViewById(R.id.bt_cancle);

        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Returns true when CAMERA is not granted, after a toast and a permission request with code
     * 100. The caller then launches nothing, so the user must tap again once the permission is
     * granted. Returns false when the permission is already held.
     */
    public boolean checkCameraPermission() {
        int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (check != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showMessage("尚未开启存储权限，请先开启存储权限");
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.CAMERA,},
                    100);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeCamera:
                    // The camera was told to write to selectedPath, so the intent is parsed only
                    // when that path is empty.
                    if (DateUtils.isEmpty(selectedPath)) {
                        selectedPath = getPhotoPath(data);
                    }
                    handleSelectedPhoto(selectedPath, photoType);
                    break;
                case requestCodePick:
                    // The path resolved here may be empty; handleSelectedPhoto's own emptiness
                    // check then drops it.
                    if (data != null) {
                        Uri mImageCaptureUri = data.getData();
                        String filePath = ImageUtils.getPathFromUriLegacy(mImageCaptureUri, getActivity());
                        handleSelectedPhoto(filePath, photoType);
                    }
                    break;

                case requestCodeVideo:

                    // The video is accepted only if its file exists and is at most 102400 * 1024 =
                    // 104857600 bytes; otherwise a toast is shown and the screen stays open. Any
                    // exception or OutOfMemoryError while resolving it closes the activity and
                    // shows the error message.
                    try {
                        Uri uri = data.getData();

                        selectedPath = ImageUtils.getPathFromUri(getActivity(), uri);
                        File videoFile = new File(selectedPath);
                        if (!videoFile.exists()) {
                            ToastUtil.showMessage("文件不存在，请修改文件路径");

                        } else {
                            if (videoFile.length() > 102400 * 1024) {
                                ToastUtil.showMessage("视频大于一百兆");
                            } else {


                                Intent in = new Intent();
                                in.putExtra("result", selectedPath);
                                getActivity().setResult(Activity.RESULT_OK, in);

                                EventBus.getDefault().post(new StringListEvent(selectedPath));

                                getActivity().finish();
                            }
                        }
                    } catch (Exception e) {
                        getActivity().finish();
                        ToastUtil.showMessage(e.getMessage());
                    } catch (OutOfMemoryError error) {
                        getActivity().finish();
                        ToastUtil.showMessage(error.getMessage());
                    }


                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_takePhoto:
                // With permission held but no SD card reported, this tap only clears selectedPath
                // and launches nothing.
                if (!checkCameraPermission()) {
                    try {
                        selectedPath = null;

                        if (FileUtil.hasSDCard()) {
                            Intent intent = new Intent();
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            // The output file is named by the current time in milliseconds at the
                            // external storage root. Its path is stored before launch so the
                            // full-size image can be found afterwards. FileProvider.getUriForFile
                            // throws when the authority does not match a configured provider, and
                            // the catch below absorbs that.
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                            selectedPath = file.getAbsolutePath();
                            Uri uri = FileProvider.getUriForFile(getActivity(), "com.jph.takephoto.fileprovider", file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, requestCodeCamera);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.bt_pickPhoto:
                // Tries three picker intents in turn, each only if the previous
                // startActivityForResult threw: ACTION_PICK on the media store, ACTION_GET_CONTENT
                // with CATEGORY_OPENABLE, then a chooser around ACTION_GET_CONTENT. All of them
                // return under requestCodePick.
                try {
                    Intent dialogIntent = new Intent(Intent.ACTION_PICK);
                    dialogIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                    startActivityForResult(dialogIntent, requestCodePick);
                } catch (Exception e) {

                    e.printStackTrace();

                    try {

                        Intent dialogIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        dialogIntent.addCategory(Intent.CATEGORY_OPENABLE);


                        dialogIntent.setType("image/*");
                        startActivityForResult(dialogIntent, requestCodePick);

                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {

                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            Intent wrapperIntent = Intent.createChooser(intent, "请选择相册");
                            startActivityForResult(wrapperIntent, requestCodePick);
                        } catch (Exception e3) {
                            e2.printStackTrace();
                            ToastUtil.showMessage("抱歉！无法打开相册");
                        }
                    }
                }
                break;
            case R.id.bt_cancle:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
