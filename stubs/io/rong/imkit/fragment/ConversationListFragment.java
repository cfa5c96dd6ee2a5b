/*
 * Stand-in for ConversationListFragment of the RongCloud IM SDK (a chat service; no registry serves
 * it, and there is no chat server here). Its view is built in code: the conversations that the RongIM
 * stand-in keeps (the private chats started so far, newest first), one title per row, or "暂无会话"
 * when there is none. A tap opens that private chat again through RongIM.
 */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

public class ConversationListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is read once, when the view is built, so a chat started later shows only when
		// the view is built again; the SDK's list refreshes as conversations change.
		final List<String[]> conversations = RongIM.getConversations();
		if (conversations.isEmpty()) {
			TextView empty = new TextView(getActivity());
			empty.setText("暂无会话");
			empty.setPadding(40, 40, 40, 40);
			return empty;
		}
		List<String> titles = new ArrayList<String>();
		for (String[] c : conversations) {
			titles.add(c[1]);
		}
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] c = conversations.get(position);
				RongIM.getInstance().startPrivateChat(getActivity(), c[0], c[1]);
			}
		});
		return list;
	}
}
