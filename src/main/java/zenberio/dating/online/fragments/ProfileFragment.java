/*
 * Shows the current user's name and picture from saved preferences and routes taps on its rows.
 * init registers the fragment as click listener for the privacy policy, edit profile and share
 * rows, then fills in the header. onClick dispatches by view id to an external policy page, an app
 * share, or the edit screen.
 */
package zenberio.dating.online.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zenberio.dating.online.R;
import zenberio.dating.online.activities.EditProfileActivity;
import zenberio.dating.online.sharedpreference.UserPref;
import zenberio.dating.online.utils.L;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_profile, container, false);

        init(view);

        return view;
    }

    private View init(View view) {

        view.findViewById(R.id.ll_privacy_policy).setOnClickListener(this);
        view.findViewById(R.id.ll_edit_profile).setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);

        setDefaultData(view);

        return view;
    }

    private void setDefaultData(View view) {
        TextView textView = view.findViewById(R.id.tv_name_user);

        // Falls back to the fixed label whenever L.isNotNull rejects the saved name.
        if (L.isNotNull(UserPref.getName(getActivity())))
            textView.setText(UserPref.getName(getActivity()));
        else
            textView.setText("Guest User");

        ImageView profile = view.findViewById(R.id.iv_profile_pic);
        // If the saved image cannot be loaded, Glide shows the ic_default drawable instead.
        Glide.with(getActivity()).load(UserPref.getImage(getActivity()))
                .error(R.drawable.ic_default)
                .into(profile);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;

            case R.id.ll_privacy_policy:
                // ACTION_VIEW with an https URI hands the policy page to whichever installed app
                // handles web links.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://policy-pages.example/privacy-policy.html"));
                startActivity(i);

                break;

            case R.id.ll_share:
                L.appShare(getActivity());
                break;

            case R.id.ll_edit_profile:
                // setDefaultData runs only from init, so changes made on the edit screen appear
                // here once this view is created again.
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
        }
    }

}
