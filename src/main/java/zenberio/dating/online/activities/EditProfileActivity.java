/*
 * Edits the user's name, email, phone and profile image, all kept through UserPref. Tapping the
 * image checks camera and storage permissions on Android M and later, then starts the image
 * cropper. The cropped result comes back in onActivityResult, where its file path is stored in
 * realPath, shown, and saved right away. Update checks that the three fields are filled in order,
 * saves them and any chosen path, then after a 2000 ms progress dialog opens MainActivity and
 * closes this screen's affinity.
 */
package zenberio.dating.online.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import zenberio.dating.online.R;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.ImageFilePath;
import zenberio.dating.online.utils.L;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edtName;
    private EditText edtEmail;
    private EditText edtNumber;
    private ImageView ivProfile;
    /**
     * Empty until a crop succeeds; the L.isNotNull checks on it decide whether a profile image
     * path is saved.
     */
    private String realPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        init();
    }

    private void init() {
        edtName = findViewById(R.id.edt_name);
        edtEmail = findViewById(R.id.edt_email);
        edtNumber = findViewById(R.id.edt_numer);
        ivProfile = findViewById(R.id.iv_profile);
        ivProfile.setOnClickListener(this);
        edtName.setText(UserPref.getName(this));
        edtEmail.setText(UserPref.getEmail(this));
        edtNumber.setText(UserPref.getPhone(this));
        // If the stored image cannot be loaded, including when none was saved, ic_default is shown
        // instead.
        Glide.with(this).
                load(UserPref.getImage(this)).
                error(R.drawable.ic_default).
                into(ivProfile);
        Button btnUpdate = findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                updateData();
                break;
            case R.id.iv_profile:
                checkPermission();
                break;
        }
    }

    private void updateData() {
        // Only the first empty field gets a toast, in the order name, email, phone; nothing is
        // saved until all three pass.
        if (!L.isNotNull(edtName.getText().toString())) {
            Toast.makeText(this, "Please enter name.", Toast.LENGTH_SHORT).show();
        } else if (!L.isNotNull(edtEmail.getText().toString())) {
            Toast.makeText(this, "Please enter email.", Toast.LENGTH_SHORT).show();
        } else if (!L.isNotNull(edtNumber.getText().toString())) {
            Toast.makeText(this, "Please enter phone number.", Toast.LENGTH_SHORT).show();
        } else {
            UserPref.saveUserData(this, edtName.getText().toString(), edtEmail.getText().toString(), edtNumber.getText().toString());
            // Saves the cropped path again here, although onActivityResult already stored it after
            // the crop.
            if (L.isNotNull(realPath)) {
                UserPref.saveProfileData(this, realPath);
            }
            L.showProgressDialog(this);
            // After 2000 ms on the UI thread, finishAffinity closes this activity and those below
            // it in the task with the same affinity, so pressing back from MainActivity does not
            // return to this screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.hideProgressDialog();
                    Toast.makeText(EditProfileActivity.this, "Profile update successfully.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(EditProfileActivity.this, MainActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }, 2000);

        }
    }

    public void checkPermission() {
        // Runtime permission checks exist only from Android M; older versions grant them at
        // install, so the cropper opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Checking the Build Version Number
            if ((ContextCompat.checkSelfPermission(EditProfileActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(EditProfileActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(EditProfileActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                openImageSelectDialog();
            } else {
                //Asking User for Permission at run time
                ActivityCompat.requestPermissions(EditProfileActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 152);
            }
        } else {
            openImageSelectDialog();
        }
    }

    //Method for opening the image cropper
    public void openImageSelectDialog() {

        // The cropper reports back through onActivityResult with
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);

    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed result leaves realPath and the shown image unchanged.
        if (resultCode == Activity.RESULT_OK) {

            // Only the cropper's request code is handled. Results with any other code are ignored.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                // ImageFilePath turns the content URI into a file path; if no path comes back, the
                // isNotNull check below skips saving it.
                realPath = ImageFilePath.getPath(this, resultUri);
                Log.e("mye", "real" + realPath);
                // The ic_svg_user drawable is shown if Glide cannot load the new path.
                Glide.with(this).load(realPath).error(R.drawable.ic_svg_user).into(ivProfile);
                if (L.isNotNull(realPath)) {
                    UserPref.saveProfileData(this, realPath);
                }
            }
        }

    }
}
