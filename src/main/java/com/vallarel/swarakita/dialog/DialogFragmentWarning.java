/*
 * A dialog fragment with a text area and up to three buttons, all hidden when its view is built.
 * show1Btn, show2Btn and show3Btn each build on the previous one. Each shows the fragment, runs
 * the pending transaction so the views exist, then sets the title, the text and the wanted
 * buttons. Every button dismisses the dialog before calling the caller's listener.
 */
package com.vallarel.swarakita.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

@TargetApi(12)
public class DialogFragmentWarning extends DlgFrag {
	private View view;
	public static String KEY_TITLE = "keyTitle";
	public static String KEY_DIALOGTEXT = "keyDialogText";
	public static String KEY_BUTTONTEXT1 = "keyButtonText1";
	public static String KEY_BUTTONTEXT2 = "keyButtonText2";
	public static String KEY_BUTTONTEXT3 = "keyButtonText3";
	
	private Button btn1;
	private Button btn2;
	private Button btn3;
	
	private TextView contentTV;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The buttons start GONE so only those enabled by a show method appear.
		view = inflater.inflate(R.layout.dialog_fragment_warning, null);
		contentTV = (TextView) view.findViewById(R.id.content1);
		
		btn1 = (Button) view.findViewById(R.id.button1);
		btn1.setVisibility(View.GONE);
		
		btn2 =  (Button) view.findViewById(R.id.button2);
		btn2.setVisibility(View.GONE);
		
		btn3 = (Button) view.findViewById(R.id.button3);
		btn3.setVisibility(View.GONE);
		
		return view;
	}
	
	public void show1Btn(FragmentManager fm, String title, String content, String textBtn1, OnClickListener listener1){
		this.show(fm, "");
		// Running the transaction now makes onCreateView fill contentTV and the buttons before
		// they are touched below. Without it those fields could still be null on first use.
		fm.executePendingTransactions();
		
		// Null or empty title and content are skipped; equalsIgnoreCase against "" acts as an
		// emptiness check.
		if(title != null && !title.equalsIgnoreCase("")){
			setTitle(title);
		}
		
		if(content != null && !content.equalsIgnoreCase("")){
			contentTV.setText(content);
			contentTV.setVisibility(View.VISIBLE);
		}
		
		btn1.setVisibility(View.VISIBLE);
		btn1.setText(textBtn1);
		// init stores the delegate and ignores the text argument. listener1 must be non-null,
		// because onClick calls it right after dismissing.
		btn1.setOnClickListener(new OnClickListener() {
			OnClickListener delegate;
			
			public OnClickListener init(OnClickListener listener, String txt) {
				delegate = listener;
				return this;
			}
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				delegate.onClick(arg0);
			}
		}.init(listener1, textBtn1));
	}
	public void show2Btn(FragmentManager fm, String title, String content, String textBtn1, OnClickListener listener1, String textBtn2, OnClickListener listener2){
		// Reuses show1Btn for the fragment, title, text and first button, then adds the second
		// button the same way.
		this.show1Btn(fm, title, content, textBtn1, listener1);
		
		btn2.setVisibility(View.VISIBLE);
		btn2.setText(textBtn2);
		btn2.setOnClickListener(new OnClickListener() {
			OnClickListener delegate;
			
			public OnClickListener init(OnClickListener listener, String txt) {
				delegate = listener;
				return this;
			}
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				delegate.onClick(arg0);
			}
		}.init(listener2, textBtn2));
	}
	
	/**
	 * Lets callers adjust the second button after show2Btn or show3Btn has made it visible.
	 */
	public Button getButton2(){
		return btn2;
	}
	
	public void show3Btn(FragmentManager fm, String title, String content, String textBtn1, OnClickListener listener1, String textBtn2, OnClickListener listener2, String textBtn3, OnClickListener listener3){
		// The same chaining again: two buttons from show2Btn, then the third.
		this.show2Btn(fm, title, content, textBtn1, listener1, textBtn2, listener2);
		
		btn3.setVisibility(View.VISIBLE);
		btn3.setText(textBtn3);
		btn3.setOnClickListener(new OnClickListener() {
			OnClickListener delegate;
			
			public OnClickListener init(OnClickListener listener, String txt) {
				delegate = listener;
				return this;
			}
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				delegate.onClick(arg0);
			}
		}.init(listener3, textBtn3));
	}
	
	public boolean isShowing ()
	{
		// False until the dialog exists and after it is gone, because getDialog then returns null.
		return getDialog() != null && getDialog().isShowing();

	}
}
