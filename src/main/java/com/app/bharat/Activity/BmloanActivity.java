/*
 * Collects an applicant's details and two photos, a PAN image and an Aadhaar image, and shows a
 * success alert once every field passes validation. Each upload button opens a source chooser and
 * sets type to "1" or "2". The chosen source goes through a runtime permission check to the camera
 * or gallery; onActivityResult then routes the returned image into the crop screen, and the
 * cropped path lands in panimage or aadhaarimage depending on type. The register button checks
 * those two paths plus the six EditTexts, and confirming the success alert leaves the screen.
 */
package com.app.bharat.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.app.bharat.R;
import com.app.bharat.Utils.FileUtils;
import com.app.bharat.Utils.StringUtils;
import com.developer.kalert.KAlertDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BmloanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Absolute paths of the cropped PAN and Aadhaar images; both stay null until a crop finishes,
     * and the register check rejects the form while either is null or empty.
     */
    String aadhaarimage, panimage;

    /**
     * Request codes for startActivityForResult, used in onActivityResult to tell the camera
     * thumbnail (1) from a gallery pick (2).
     */
    private static final int CAMERA_INTENT = 1;
    private static final int SELECT_FILE = 2;


    private ImageView imgPreview,circleImageViewaadhaar;
    private TextView btnCapturePicture, img_upload_aadhaar, txtNext;
    private EditText edtname, edtuser, edtemail, edtphone, edit_pan_no, edit_aadhaarnumber;
    private String userChoosenTask;
    private boolean cameraPermission;


    private String mCurrentPhotoPath;
    private File file;
    Toolbar toolbar;


    /**
     * Request codes for requestPermissions; onRequestPermissionsResult uses them to resume the
     * camera or gallery launch the user was waiting for.
     */
    private static final int REQUEST_CODE_CAMERA = 1002;
    private static final int REQUEST_PICK_IMAGE = 1003;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitybmloan);
        init();


    }


    private void init() {


        circleImageViewaadhaar = findViewById(R.id.circleImageViewaadhaar);

        imgPreview = findViewById(R.id.circleImageView);
        btnCapturePicture = findViewById(R.id.img_upload);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("BMLoan");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        btnCapturePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // profilePic only shows the chooser and returns at once, so type is already "1"
                // when the user picks a source; setProfilePic reads it after the crop to store the
                // result as the PAN image.
                profilePic();
                type = "1";
            }
        });

        img_upload_aadhaar = findViewById(R.id.img_upload_aadhaar);
        img_upload_aadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the PAN button, but "2" makes setProfilePic store the crop as the
                // Aadhaar image and show it in circleImageViewaadhaar.
                profilePic();
                type = "2";
            }
        });
        txtNext = findViewById(R.id.btnRegister);
        txtNext.setOnClickListener(this);
        edtuser = findViewById(R.id.edit_username);
        edtname = findViewById(R.id.edit_name);
        edtemail = findViewById(R.id.edit_email_add);
        // Taps on the email field reach onClick, which ignores every view except the register
        // button.
        edtemail.setOnClickListener(this);
        edtphone = findViewById(R.id.edit_phone_number);
        edit_pan_no = findViewById(R.id.edit_pan_no);
        edit_aadhaarnumber = findViewById(R.id.edit_aadhaarnumber);


    }

    /**
     * Hands a local file to the cropper with guidelines, a rectangular frame and a requested 720
     * by 720 output. The result returns to onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE and is handled by cropImage.
     */
    private void startCroping(File file) {
        Uri source = Uri.fromFile(file);

        CropImage.activity(source)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setActivityTitle("Crop Image")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("Done")
                .setAutoZoomEnabled(true)
                .setRequestedSize(720, 720)
                .start(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the cropper's output Uri, turns it into a plain filesystem path, and records it both
     * as the shown image and as the current file.
     */
    private void cropImage(Intent result) {
        CropImage.ActivityResult data = CropImage.getActivityResult(result);
        String fileCropPath = data.getUri().getPath();


        if (fileCropPath.contains("file://")) {
            fileCropPath = fileCropPath.replace("file://", "");
        }
        // type must already be set by one of the upload buttons, since setProfilePic calls equals
        // on it.
        setProfilePic(fileCropPath);
        file = new File(fileCropPath);

    }

    String type;

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order, and the first failure shows its toast and returns, so the
        // user fixes one field at a time. Only when all checks pass does the success alert appear.
        if (v.getId() == R.id.btnRegister) {
            if (StringUtils.isNullOrEmpty(edtname.getText().toString())) {
                Toast.makeText(this, "Please Enter Name ", Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringUtils.isNullOrEmpty(edtuser.getText().toString())) {
                Toast.makeText(this, "Please Enter Firmname ", Toast.LENGTH_SHORT).show();
                return;
            }if (StringUtils.isNullOrEmpty(edtphone.getText().toString())) {
                Toast.makeText(this, "Please Enter Phone Number ", Toast.LENGTH_SHORT).show();
                return;
            }if (edtphone.getText().toString().length()<=9) {
                Toast.makeText(this, "Please Enter Valid Phone Number ", Toast.LENGTH_SHORT).show();
                return;
            }if (StringUtils.isNullOrEmpty(edtemail.getText().toString())) {
                Toast.makeText(this, "Please Enter Email  ", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!emailValidator(edtemail.getText().toString())) {
                Toast.makeText(this, "Please Enter Valid Email ", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils.isNullOrEmpty(edit_pan_no.getText().toString())) {
                Toast.makeText(this, "Please Enter Pan Number ", Toast.LENGTH_SHORT).show();
                return;
            }if (StringUtils.isNullOrEmpty(edit_aadhaarnumber.getText().toString())) {
                Toast.makeText(this, "Please Enter Aadhaar Number ", Toast.LENGTH_SHORT).show();
                return;
            }
            // The images are checked last, after all text fields, so a form that also has missing
            // text reports the text problem first.
            if (StringUtils.isNullOrEmpty(panimage)) {
                Toast.makeText(this, "Please upload Pan Image ", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils.isNullOrEmpty(aadhaarimage)) {
                Toast.makeText(this, "Please upload Aadhaar Image ", Toast.LENGTH_SHORT).show();
                return;
            }
            success("Success","Thank you for showing your interest ,Our representative will get back to you soon",BmloanActivity.this);
        }
    }





    @Override
    public void success(String title, String message, Context context){
        new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE)
                .setContentText(message)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimaryDark)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        onBackPressed();
                        sDialog.dismiss();

                    }
                })
                .show();

    }




    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void profilePic() {

        // The listener matches choices by their text, so changing a label here requires changing
        // the matching equals check.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    askForPermissionCamera();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    askForPermissionGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();

    }


    private void askForPermissionCamera() {

        // Below API 23, permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The camera opens only when both CAMERA and READ_EXTERNAL_STORAGE are granted;
            // otherwise both are requested and the answer comes back under REQUEST_CODE_CAMERA.
            if (ContextCompat.checkSelfPermission(BmloanActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(BmloanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                cameraIntent();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_CAMERA);
            }
        } else {
            cameraIntent();
        }
    }

    private void askForPermissionGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only READ_EXTERNAL_STORAGE is needed for the gallery; the answer to the request
            // comes back under REQUEST_PICK_IMAGE.
            if (ContextCompat.checkSelfPermission(BmloanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                galleryIntent();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PICK_IMAGE);
            }
        } else {
            galleryIntent();
        }
    }

    /**
     * ACTION_IMAGE_CAPTURE without an output Uri returns only a small thumbnail Bitmap in the data
     * extra. That bitmap is compressed as JPEG at quality 90 and written to a timestamp-named file
     * in the app's external files directory, and the file is then cropped.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".png");
        FileOutputStream fo;
        try {
            // Write errors are only logged; the method still records the path and opens the
            // cropper on whatever was written.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCurrentPhotoPath = destination.getAbsolutePath();
        startCroping(destination);
    }


    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 100;

    public void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_INTENT);
    }

    public void galleryIntent() {
        // ACTION_PICK on the external images collection lets the user choose a stored photo, and
        // the chooser wrapper gives the app picker its title.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                SELECT_FILE);
    }


    private void setProfilePic(String imagePath) {

        // Any type other than "1" is treated as the Aadhaar slot.
        if(type.equals("1")){
            panimage = imagePath;
            StringUtils.getFullPic(this, imagePath, imgPreview, R.mipmap.ic_launcher, "13246", false);

        }else {
            aadhaarimage = imagePath;
            StringUtils.getFullPic(this, imagePath, circleImageViewaadhaar, R.mipmap.ic_launcher, "13246", false);

        }



    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                return;
            }

            case REQUEST_CODE_CAMERA: {

                // Every requested permission must be granted. The first denial sets
                // cameraPermission to false and stops the loop, so the camera opens only if all
                // entries were granted.
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        cameraPermission = true;
                    } else {
                        cameraPermission = false;
                        break;
                    }
                }

                if (cameraPermission) {
                    cameraIntent();
                }
                return;
            }
            case REQUEST_PICK_IMAGE:
                // An empty result array, which a cancelled request produces, counts as a refusal,
                // and the gallery is not opened.
                boolean permission = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (permission) {
                    galleryIntent();
                }
                return;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any earlier image and path unchanged.
        if (resultCode == RESULT_OK) {


            switch (requestCode) {
                case CAMERA_INTENT:
                    onCaptureImageResult(data);
                    break;

                case SELECT_FILE:
                    // FileUtils turns the picked content Uri into a file path. Only a non-null
                    // local path is cropped; anything else shows a retry toast.
                    String path = FileUtils.getPath(this, data.getData());
                    if (path != null && FileUtils.isLocal(path)) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        file = new File(path);
                        startCroping(file);
                        break;
                    } else
                        Toast.makeText(this, "Could not complete your action. Please try again", Toast.LENGTH_SHORT).show();
                    break;

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Cropping is the last step for both sources; cropImage stores the final path
                    // in the slot chosen by type.
                    cropImage(data);
                    break;

                case REQUEST_PICK_IMAGE:
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    imgPreview.setImageBitmap(photo);
                    break;

            }
        }


    }


}
