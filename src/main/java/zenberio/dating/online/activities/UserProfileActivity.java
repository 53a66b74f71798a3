/*
 * Lets the user edit a profile. The saved name, email, phone and picture from UserPref fill the
 * form on open. Tapping the picture checks storage and camera permissions, then opens a cropping
 * screen, and the cropped image path is saved as soon as it comes back. The save button validates
 * the form, writes the values to UserPref, shows a progress dialog for two seconds, then opens
 * DashboardActivity and closes this screen.
 */
package zenberio.dating.online.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import zenberio.dating.online.R;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.ImageFilePath;
import zenberio.dating.online.utils.L;

public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtName, edtEmail, edtNumber;
    private ImageView ivProfile;
    /**
     * Set only from a crop result in onActivityResult. A picture loaded from earlier saved data
     * therefore does not pass the first check in updateData until a new one is cropped.
     */
    private String realPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_layout_snackbar);
        init();
    }

    private void init() {
        edtName = findViewById(R.id.enterAlways);
        edtEmail = findViewById(R.id.emojiViewTab);
        edtNumber = findViewById(R.id.enterAlwaysCollapsed);
        ivProfile = findViewById(R.id.light);
        ivProfile.setOnClickListener(this);
        findViewById(R.id.buttonPanel).setOnClickListener(this);
        findViewById(R.id.iv_rate).setOnClickListener(this);
        edtName.setText(UserPref.getName(UserProfileActivity.this));
        edtEmail.setText(UserPref.getEmail(UserProfileActivity.this));
        edtNumber.setText(UserPref.getPhone(UserProfileActivity.this));
        // Glide falls back to a bundled drawable when the saved image cannot be loaded.
        Glide.with(UserProfileActivity.this).load(UserPref.getImage(this))
                .error(R.drawable.ind7).into(ivProfile);
    }

    @Override
    public void onClick(View v) {
        // By their handlers, iv_rate closes the screen, light is the profile picture, and
        // buttonPanel saves the form.
        switch (v.getId()) {
            case R.id.iv_rate:
                finish();
                break;
            case R.id.light:
                checkPermission();
                break;
            case R.id.buttonPanel:
                updateData();
                break;
        }
    }

    private void updateData() {
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // message.
        if (!L.isNotNull(realPath)) {
            toast("Please Select dp.");
        } else if (!L.isNotNull(edtName.getText().toString())) {
            toast("Please enter name.");
        } else if (!L.isNotNull(edtEmail.getText().toString())) {
            toast("Please enter email.");
        } else if (!L.isNotNull(edtNumber.getText().toString())) {
            toast("Please enter phone number.");
        } else {
            UserPref.saveUserData(UserProfileActivity.this, edtName.getText().toString(), edtEmail.getText().toString(), edtNumber.getText().toString());
            if (L.isNotNull(realPath)) {
                UserPref.saveProfileData(UserProfileActivity.this, realPath);
            }
            L.showProgressDialog(UserProfileActivity.this);
            // A fixed 2000 ms delay on the main thread; no other work runs during it before the
            // dashboard opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.hideProgressDialog();
                    Toast.makeText(UserProfileActivity.this, "Login successfully...", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UserProfileActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    public void checkPermission() {
        // Below Android 6.0, permissions are granted at install time, so the picker opens straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openImageSelectDialog();
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openImageSelectDialog();
        } else {
            // All three permissions are requested together, under code 152, when any one is
            // missing. The picker is not opened on this tap.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 152);
        }
    }

    public void openImageSelectDialog() {
        // The crop library starts its own activity and delivers the result to onActivityResult
        // with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, keeping the previous realPath and picture.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Turns the cropped image's URI into a file path. The path is saved right away, so it
            // persists even if the form is never submitted.
            realPath = ImageFilePath.getPath(UserProfileActivity.this, CropImage.getActivityResult(data).getUri());
            Glide.with(UserProfileActivity.this).load(realPath)
                    .error(R.drawable.ind7).into(ivProfile);
            if (L.isNotNull(realPath)) {
                UserPref.saveProfileData(UserProfileActivity.this, realPath);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void toast(String message) {
        Toast toast = new Toast(this);
        // A custom layout replaces the default toast view. The toast is placed at the top centre,
        // 150 px down.
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(this).inflate(R.layout.layout_row_whatsapp_profiles, null);
        TextView textView = layout.findViewById(R.id.design_bottom_sheet);
        textView.setText(message);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
