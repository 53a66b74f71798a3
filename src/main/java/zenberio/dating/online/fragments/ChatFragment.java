/*
 * Lists stored chats from Realm in a RecyclerView, in reverse of Realm's order, and opens
 * ChatActivity for a tapped chat. getChatListData rebuilds arrayList from detached Realm copies,
 * keeping only entries whose chats text is longer than two characters. changeUI then switches
 * between the list and a warning panel when nothing remains. The list refreshes when the fragment
 * becomes visible in the pager, and an empty-state button moves that pager to its first tab.
 */
package zenberio.dating.online.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;

import zenberio.dating.online.R;
import zenberio.dating.online.activities.ChatActivity;
import zenberio.dating.online.adapters.ChatListAdapter;
import zenberio.dating.online.application.RealmController;
import zenberio.dating.online.models.ChatModel;

public class ChatFragment extends Fragment implements ChatListAdapter.ItemClickListener {

    private RecyclerView recyclerView;

    private LinearLayout llRoot, llWarning;
    /**
     * This is the object handed to the adapter. It is cleared and refilled but never reassigned,
     * so notifyDataSetChanged reflects each refresh.
     */
    private ArrayList<ChatModel> arrayList = new ArrayList<>();
    /**
     * Scratch list that holds every copied model before filtering.
     */
    private ArrayList<ChatModel> tempArrayList = new ArrayList<>();

    private ChatListAdapter chatListAdapter;

    /**
     * ViewPager can call this before onCreateView, while getView is null and the views are unset,
     * so the refresh runs only once the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Make sure that we are currently visible
        if (isVisibleToUser) {
            // Refresh tab data:
            if (getView() != null) {
                getChatListData();
                if (chatListAdapter != null) {

                    chatListAdapter.notifyDataSetChanged();
                }
                changeUI();
            }
        }
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    public ChatFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_chat_list, container, false);
        return init(view);
    }

    private View init(View view) {

        llRoot = view.findViewById(R.id.ll_root);
        llWarning = view.findViewById(R.id.ll_warning);

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        // Data loads before the adapter is built, so the first layout already has items. changeUI
        // runs only after the views it toggles have been found.
        getChatListData();
        chatListAdapter = new ChatListAdapter(arrayList, getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(chatListAdapter);
        chatListAdapter.setClickListener(this);

        changeUI();

        view.findViewById(R.id.btn_find_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both hosts, MainActivity and DashboardActivity's HomeFragment, hold the tabs'
                // pager as viewPager. This switches it to the first tab.
                if (getActivity() != null)
                    ((ViewPager) getActivity().findViewById(R.id.viewPager)).setCurrentItem(0);
            }
        });

        return view;
    }

    private void getChatListData() {

        arrayList.clear();
        tempArrayList.clear();

        Realm realm = RealmController.with(getActivity()).getRealm();


        // copyFromRealm returns unmanaged objects, so later reads do not depend on this Realm
        // instance staying open or on a transaction.
        tempArrayList.addAll(realm.copyFromRealm(RealmController.with(getActivity()).getChatModels()));

        for (int i = 0; i < tempArrayList.size(); i++) {
            // Entries whose chats string has two characters or fewer are dropped: a length of 3 is
            // kept, a length of 2 is not.
            if (tempArrayList.get(i).getChats().length() > 2) {
                arrayList.add(tempArrayList.get(i));
            }
        }

        // The reverse runs after filtering, so the last model Realm returned is shown at position
        // 0.
        Collections.reverse(arrayList);


    }

    private void changeUI() {
        if (arrayList.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            // llRoot stays visible in both states; only the list and the warning panel swap.
            llRoot.setVisibility(View.VISIBLE);
            llWarning.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.GONE);
            llRoot.setVisibility(View.VISIBLE);
            llWarning.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);

        // position indexes the filtered, reversed arrayList, which is the list the adapter was
        // given.
        intent.putExtra("id", arrayList.get(position).getId());
        startActivity(intent);
    }

}
