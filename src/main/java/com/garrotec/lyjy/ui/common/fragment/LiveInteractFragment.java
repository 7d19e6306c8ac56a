/*
 * Runs the chat panel of the playing lesson: a GET_CHATROOM_ID_SUCCESS event switches it to a new
 * room, incoming messages arrive through one shared listener, and the send button posts typed text
 * to the current room. The room id, message list and adapter are shared by the event handler,
 * listener and click handler, so initView must run before any event arrives.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.FragmentLiveInteractBinding;
import com.garrotec.lyjy.databinding.ItemLiveChatBinding;
import com.garrotec.lyjy.im.IMChatUtils;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动: the chat room of the lesson being played (GET_CHATROOM_ID_SUCCESS); only the user's own
 * messages when the organisation says so.
 */
public class LiveInteractFragment extends BaseFragment<FragmentLiveInteractBinding> {
    private String roomId;
    private final List<IMChatUtils.ChatMessage> messages = new ArrayList<>();
    private BaseAdapter<ItemLiveChatBinding, IMChatUtils.ChatMessage> adapter;

    private final IMChatUtils.OnChatRoomMessageListener listener = message -> {
        // The preference is read per message, so a change applies from the next message; filtered
        // messages are never stored, so turning it off later doesn't bring them back.
        if (SharedPreferenceUtils.getBooleanDefaultFalse("isOnlyShowSelfMessage") && !message.isSelf()) {
            return;
        }
        messages.add(message);
        // Appends at the end and scrolls there: with three messages shown, the new one lands at
        // index 3.
        adapter.notifyItemInserted(messages.size() - 1);
        vb.recycler.scrollToPosition(messages.size() - 1);
        vb.mNoDataView.setVisibility(View.GONE);
    };

    @Override
    public void initView() {
        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseAdapter<ItemLiveChatBinding, IMChatUtils.ChatMessage>(mContext, messages) {
            @Override
            public void convert(ItemLiveChatBinding binding, IMChatUtils.ChatMessage message, int position) {
                binding.tvName.setText(message.senderName);
                binding.tvContent.setText(message.content);
            }
        };
        vb.recycler.setAdapter(adapter);
        // Sending stays disabled until a room id arrives, so the click handler can't send before
        // the first room is set.
        vb.tvSend.setEnabled(false);
    }

    @Override
    public void initClick() {
        vb.tvSend.setOnClickListener(v -> {
            String text = vb.etMessage.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                IMChatUtils.getInstance().sendChatRoomMessage(roomId, text);
                vb.etMessage.setText("");
            }
        });
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);
        if (event.code == MsgCode.GET_CHATROOM_ID_SUCCESS) {
            if (roomId != null) {
                // The old room is left before the new one is joined.
                IMChatUtils.getInstance().quitChatRoom(roomId);
            }
            roomId = ((LiveUrlBean) event.obj).getChatRoomId();
            // Old messages are dropped and the empty view shown until the new room's first message
            // hides it.
            messages.clear();
            adapter.notifyDataSetChanged();
            vb.mNoDataView.setVisibility(View.VISIBLE);
            IMChatUtils.getInstance().joinChatRoom(roomId, listener);
            vb.tvSend.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        if (roomId != null) {
            // Leaves the joined room when the fragment goes away.
            IMChatUtils.getInstance().quitChatRoom(roomId);
        }
        super.onDestroy();
    }
}
