/*
 * Backs one chat list in CallService: either the replies received or the messages the user sends,
 * chosen by the MessageType given at construction. Accept lists show text with a status line,
 * below a fixed label row. Send lists show a fixed-width time, an upload progress bar and an error
 * icon. Drawing a send row that is not yet sending, sent or failed starts a SendMessageTask for
 * it. That task updates the row's MessageConfig and redraws the list when the server answers.
 * Tapping the error icon opens ResendDialog to retry.
 */
package com.dorvalix.callservice.adapter;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvalix.callservice.net.request.AlertRequest;
import com.dorvalix.callservice.ui.CallService;
import com.dorvalix.callservice.ui.R;
import com.dorvalix.callservice.ui.model.MessageConfig;
import com.dorvalix.callservice.ui.model.MessageType;
import com.dorvalix.callservice.util.CommonUtil;
import com.dorvalix.callservice.util.EmojiUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MessageAdapter extends BaseAdapter {
	/**
	 * Pixel width of the time column. It is measured once, from the first inflated send row, and
	 * reused for all later rows.
	 */
	private int timeWidth = 0;
	CallService activity;
	private LayoutInflater inflater;
	ArrayList<MessageConfig> items;
	private MessageType type;
	/**
	 * Shared request client, created on first use by SendMessageTask.
	 */
	AlertRequest apiClient;

	public MessageAdapter(CallService ctx, ArrayList<MessageConfig> info, MessageType type) {
		this.activity = ctx;
		// A null list is replaced by an empty one. A list that is passed in is kept and changed in
		// place, so the label row is also added to the caller's list.
		this.items = info == null ? new ArrayList<MessageConfig>() : info;
		this.type = type;
		this.inflater = LayoutInflater.from(ctx);
		// Accept lists always start with a label row. Its status of -1 makes getView show it as
		// plain text.
		if (type == MessageType.TYPE_MESSAGE_ACCEPT) {
			this.items.add(0, new MessageConfig("", CommonUtil.getStringById(R.string.str_label11), -1,-1));
		}
	}

	/**
	 * Only accept rows keep the given status. Send rows always store 0, which getView draws in
	 * black.
	 */
	public void addItem(String content, int msgId, int status) {
		if (type == MessageType.TYPE_MESSAGE_ACCEPT) {
			this.items.add(new MessageConfig("",content, msgId,status));
		} else {
			this.items.add(new MessageConfig("",content, msgId, 0));
		}
		notifyDataSetChanged();
	}

	public ArrayList<MessageConfig> getItems() {
		// Returns the live list, which includes the label row for accept lists.
		return items;
	}

	public void setItems(ArrayList<MessageConfig> items) {
		// The label row is inserted into the list passed in, so a list that already starts with
		// the label gets a second one.
		if (type == MessageType.TYPE_MESSAGE_ACCEPT) {
			items.add(0, new MessageConfig("", CommonUtil.getStringById(R.string.str_label11), -1,-1));
		}
		this.items = items;
		notifyDataSetChanged();
	}

	public void resetItems() {
		// After a reset, accept lists keep the label row and send lists are empty.
		items.clear();
		if (type == MessageType.TYPE_MESSAGE_ACCEPT) {
			items.add(new MessageConfig("", CommonUtil.getStringById(R.string.str_label11), -1,-1));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			switch (type) {
			case TYPE_MESSAGE_ACCEPT:
				convertView = inflater.inflate(R.layout.list_item_msg_text_left,
						null);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.id_callServices_tv_waiterReply);
				break;
			case TYPE_MESSAGE_SEND:
				convertView = inflater.inflate(R.layout.list_item_msg_text_right,
						null);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.id_callServices_tv_guid_call);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.id_callServices_tv_time);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.id_callServices_bar_upload);
				holder.errorIcon = (ImageView) convertView
						.findViewById(R.id.id_callServices_iv_error);
				// Measuring "99:99" sizes the column for the widest two-digit clock time, so the
				// rows line up.
				if (timeWidth == 0) {
					TextPaint paint = holder.timeView.getPaint();
					timeWidth = (int) paint.measureText("99:99");
				}
				holder.timeView.setWidth(timeWidth);
				// Each newly inflated send row reports its content width once through
				// ViewWidthListener.
				holder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewWidthListener(this,holder));
				break;
			default:
				break;
			}

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		MessageConfig info = items.get(position);

		// Send rows: each is in flight, sent, failed, or not sent yet.
		if (type == MessageType.TYPE_MESSAGE_SEND) {
			holder.timeView.setText(info.getSendTime());
			if (info.isFailed()) {
				holder.errorIcon.setVisibility(View.VISIBLE);
			} else {
				holder.errorIcon.setVisibility(View.INVISIBLE);
			}
			// Messages that are neither sending, sent nor failed are sent now
			if (!info.isSending() && !info.isSent() && !info.isFailed()) {
				// The task constructor marks the item as sending. The check below then shows the
				// progress bar, and later redraws do not start a second send.
				SendMessageTask task = new SendMessageTask(this,holder, position);
				task.execute(info.getContent());
			}
			if (info.isSending()) {
				holder.progressBar.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
			// Rebound each time so a recycled row resends the message at its current position.
			holder.errorIcon.setOnClickListener(new ResendClickListener(this,holder, position));
			// Statuses other than 0 and 1 draw gray text and pass 1 to the emoji helper; 0 and 1
			// draw black text and pass 0.
			EmojiUtil.setEmojiText(activity, holder.contentView, info.getContent(), info.getStatus() != 1 &&info.getStatus()!=0 ? 1 : 0);
			if (info.getStatus() != 1 &&info.getStatus()!=0) {
				holder.contentView.setTextColor(activity.getResources().getColor(R.color.gray_1));
			} else {
				holder.contentView.setTextColor(activity.getResources().getColor(android.R.color.black));
			}
		} else {
			// Accept rows: -1 shows the plain label, and any other value shows the content plus a
			// status line.
			if(info.getStatus()!=-1){
				EmojiUtil.setEmojiText(activity, holder.contentView, formatStatus(info.getStatus(), info.getContent()),0);
			}else if(info.getStatus()==-1){
				System.out.println("info.getStatus() == -1--->>"+ info.getContent());
				holder.contentView.setText(info.getContent());
			}
		}
		// Rows are not clickable themselves; in send rows only the error icon takes taps.
		convertView.setClickable(false);
		return convertView;
	}

	/**
	 * Appends a newline and then the label for status 1, 2 or 3; any other status leaves just the
	 * content and the newline. For example, status 2 with content "Water" gives "Water", a line
	 * break, then the str_label19 text.
	 */
	private String formatStatus(int status, String content) {
		String result = content + "\n";
		switch (status) {
		case 1:
			result += CommonUtil.getStringById(R.string.str_label18);
			break;
		case 2:
			result += CommonUtil.getStringById(R.string.str_label19);
			break;
		case 3:
			result += CommonUtil.getStringById(R.string.str_label20);
			break;
		default:
			break;
		}
		return result;
	}
}
