/*
 * Dismisses the progress dialog held by L and shows a short success toast in the given fragment's
 * activity when run.
 */
package zenberio.dating.online.fragments;

import android.widget.Toast;

import zenberio.dating.online.utils.L;

class ProfileUpdateRunnable implements Runnable {
    final ProfileFragment profileFragment;

    ProfileUpdateRunnable(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void run() {
        L.hideProgressDialog();
        Toast.makeText(profileFragment.getActivity(), "Profile update successfully.", Toast.LENGTH_SHORT).show();
    }
}
