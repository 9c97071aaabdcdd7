/*
 * An editable text field that redecorates its own text on every change with emoticon images,
 * hashtag spans, and plain URL and email spans, using EmoTextView's static helpers and hashtag
 * pattern. It can cap input length and write a "typed/limit" counter into a separate label. When
 * hashtags are on, a second text watcher looks for a hashtag ending at the cursor, asks
 * CtrlSend_Others for suggestions and shows them in a drop-down. replaceText puts given text in
 * place of the hashtag before the cursor. getEmoText returns the text with URL spans expanded to
 * their URLs.
 */
package com.vallarel.swarakita.warga.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallarel.swarakita.function.ResponseObserver;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Others;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoEditText extends HintEditText
{

    private boolean hashtagEnabled = false;
    private boolean emoticonEnabled = false;
    /**
     * Counter label. It stays null unless setMaxLength(TextView,int) is used; after that, each
     * edit writes "length/maxChar" into it.
     */
    private TextView tvCount;
	/**
	 * The limit last passed to setMaxLength, read only for the counter text.
	 */
	private int maxChar;
	/**
	 * Created the first time hashtags are enabled and kept, so that disabling removes the same
	 * instance that was added.
	 */
	private TextWatcher hashtagSuggestionWatcher=null;

	public EmoEditText(Context context)
	{
		super(context);
		setAttr(null);
	}

	public EmoEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setAttr(attrs);
	}

	public EmoEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setAttr(attrs);
	}

	/**
	 * Every constructor ends here. It installs the counter watcher, then reads
	 * R.styleable.emoview: index 0 switches emoticons on and index 1 switches hashtags on. Both
	 * default to off, and the attributes can only turn features on.
	 */
	private void setAttr(AttributeSet attrs)
	{
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Example: with a limit of 140 and 12 characters typed, the label shows "12/140".
				if(tvCount!=null)tvCount.setText(s.length()+"/"+maxChar);
			}
		});
		if (attrs != null)
		{
			TypedArray a = getContext().getTheme().obtainStyledAttributes(
					attrs, R.styleable.emoview, 0, 0);
			try
			{
				if (a.getBoolean(0, false)) setEmoticonEnabled(true);
				if (a.getBoolean(1, false)) setHashtagEnabled(true);
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				// Done in finally so the TypedArray is released even when reading an attribute
				// throws.
				a.recycle();
			}
		}
	}

	/**
	 * Replaces any filters already set with a single LengthFilter, so input beyond max characters
	 * is cut off. max is also kept for the counter.
	 */
	public void setMaxLength(int max)
	{
		maxChar=max;
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(max);
		this.setFilters(fArray);
	}
	/**
	 * Same as setMaxLength(int), but also attaches the label that the counter watcher writes to.
	 */
	public void setMaxLength(TextView tv,int max)
	{
		tvCount=tv;
		setMaxLength(max);
	}
	public void setEmoticonEnabled(boolean isEnabled)
	{
		emoticonEnabled = isEnabled;
	}

	/**
	 * Besides the flag read by onTextChanged, this adds the cached suggestion watcher when
	 * enabling and removes it when disabling.
	 */
	public void setHashtagEnabled(boolean isEnabled)
	{
		hashtagEnabled = isEnabled;

        if(isEnabled){
        	
        	if(hashtagSuggestionWatcher==null){
		        hashtagSuggestionWatcher=new TextWatcher(){
	        		@Override
	        		public void onTextChanged(CharSequence s, int start,
	        				int before, int count) {
	        		}

	        		@Override
	        		public void beforeTextChanged(CharSequence s, int start,
	        				int before, int count) 
	        		{
	        		}

	        		@Override
	        		public void afterTextChanged(Editable edtbl) 
	        		{
	        			String patternStr=EmoTextView.PATTERN_HASHTAG;
	        			Pattern mTextHashTagPattern=Pattern.compile(patternStr);
	        			Matcher matcher=mTextHashTagPattern.matcher(edtbl.toString());
	        			// Only a hashtag whose end is exactly at the cursor, i.e. the word being
	        			// typed, starts a lookup.
	        			while(matcher.find()){
	        				if(getSelectionStart()==matcher.end()){
	        					CharSequence ch=edtbl.subSequence(matcher.start(), matcher.end());
	        					// A match may begin with the separator the pattern allows before
	        					// '#', so the offset of '#' inside it is added. Example: in "hi
	        					// #ban" with the cursor at 7, the match is " #ban" from 2 to 7 and
	        					// '#' is at index 1. So start is 3 and keyword is "#ban".
	        					int start=matcher.start()+ch.toString().indexOf("#");
	        					int end=matcher.end();
	        					String keyword=edtbl.subSequence(start, end).toString();
	        					// The request is asynchronous. Every keystroke inside a hashtag
	        					// starts a new one, and each reply replaces the adapter.
	        					CtrlSend_Others.getSuggestion(getContext(), keyword, new ResponseObserver<ArrayList<String>>() {
									
									@Override
									public void onReceive(int resultType, ArrayList<String> result) {
										ArrayList<String> sugg=new ArrayList<String>();
										for(int i=0;i<result.size();i++){
											// A trailing space is appended to each suggestion, so
											// typing after an inserted suggestion starts a new
											// word.
											sugg.add(result.get(i)+" ");
										}
										setAdapter(new SuggestionAdapter(getContext(), sugg));
										Layout lo=getLayout();
										// The offset is the text layout height minus the view
										// height. When the view is taller than its text, this
										// moves the drop-down up by the empty space below the
										// text.
										int adjustment=lo.getHeight()-getHeight();
										setDropDownVerticalOffset(adjustment);
										// showDropDown can throw BadTokenException when the window
										// is not available. It is caught here and only logged.
										try{
											showDropDown();
										}catch(WindowManager.BadTokenException e){
											e.printStackTrace();
										}
									}
								});
	        				}
	        			}
	        		}
	        	};
        	}
        	addTextChangedListener(hashtagSuggestionWatcher);
        }
        else
        {
        	if (hashtagSuggestionWatcher != null) 
        		removeTextChangedListener(hashtagSuggestionWatcher);
        }
		
	}
	
	/**
	 * Replaces the last hashtag that starts before the cursor, from its '#' to the end of its
	 * word. Example: "hi #ban" with the cursor at 7 and text "#banjir " becomes "hi #banjir ". If
	 * no hashtag starts before the cursor, the range stays 0 to text.length().
	 */
	@Override
	protected void replaceText(CharSequence text) 
	{
		String patternStr=EmoTextView.PATTERN_HASHTAG;
		Pattern mTextHashTagPattern=Pattern.compile(patternStr);
		Matcher matcher=mTextHashTagPattern.matcher(getEditableText());
		int start=0;
		int end=text.length();
		while(matcher.find()){
			// Each match starting before the cursor overwrites start and end, so the last such
			// match wins.
			if(matcher.start()<getSelectionStart()){
				CharSequence ch=getEditableText().subSequence(matcher.start(), matcher.end());
				start=matcher.start()+ch.toString().indexOf("#");
				end=matcher.end();
			}
		}
		getEditableText().replace(start, end, text);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) 
	{
		
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		// URLSpan is a ClickableSpan subclass, so this clears both hashtag and URL/email spans
		// from the previous pass before re-parsing. ImageSpans stay, and parse_emoticon skips
		// codes that already have one.
		ClickableSpan[] spans=getEditableText().getSpans(0, getEditableText().length(), ClickableSpan.class);
		for(ClickableSpan span:spans){
			getEditableText().removeSpan(span);
		}
		if(getEditableText() instanceof Spannable){
			if (emoticonEnabled) EmoTextView.parse_emoticon(getContext(), getEditableText());
			if (hashtagEnabled) parse_hashtag(getEditableText(),true);
			// URLs and emails are always marked here as plain URLSpans without actions, whatever
			// the feature flags are.
			EmoTextView.parse_url(getContext(), getEditableText(), false);
			EmoTextView.parse_email(getEditableText(), false);
		}
	}
	/**
	 * Marks each hashtag, from its '#' to the end of its word, with a ClickableSpan whose click
	 * does nothing.
	 */
	public static void parse_hashtag(final Spannable text,final boolean linkClickable)
	{
		String patternStr=EmoTextView.PATTERN_HASHTAG;
		Pattern mTextHashTagPattern=Pattern.compile(patternStr);
		Matcher matcher=mTextHashTagPattern.matcher(text);
		while(matcher.find()){
			CharSequence ch=text.subSequence(matcher.start(), matcher.end());
			int start=matcher.start()+ch.toString().indexOf("#");
			int end=matcher.end();
			ClickableSpan cspan = new ClickableSpan(){
				@Override
				public void onClick(View widget) {

				}
			};
			text.setSpan(cspan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Returns the text with each URLSpan's range replaced by that span's URL. Other spans, such as
	 * emoticon ImageSpans, leave their underlying characters as they are.
	 */
	public String replaceSpans(Editable edit) {
		String string = edit.toString();
		URLSpan[] span = edit.getSpans(0, edit.length(), URLSpan.class);
		// Runs from the last span to the first. When the spans are in text order, a replacement
		// that changes length then cannot shift the offsets of spans still to be handled.
		for (int i = span.length - 1; i >= 0; i--) {
			String tempString = "";
			int start = edit.getSpanStart(span[i]);
			int end = edit.getSpanEnd(span[i]);
			if (start != 0)
				tempString += string.substring(0, start);
			tempString += span[i].getURL();
			if (end != string.length())
				tempString += string.substring(end, string.length());
			string = tempString;
		}
		return string;
	}
	/**
	 * Since parse_url and parse_email here use the matched text as the URL, those ranges come out
	 * unchanged. The result is the plain text including emoticon codes.
	 */
	public String getEmoText()
	{
		String s=replaceSpans(super.getText());
		return s;
	}
}
