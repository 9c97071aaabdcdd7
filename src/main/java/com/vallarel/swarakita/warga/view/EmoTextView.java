/*
 * A display-only text view that, whenever its text changes, switches to a spannable buffer and
 * adds emoticon images plus hashtag, web address and email spans. linkClickable decides whether
 * those spans carry actions (open a hashtag page, view a web address, start a send intent) or are
 * plain URLSpans. Its touch handling turns a press and release over a non-URL ClickableSpan into a
 * click and leaves other touches unconsumed. The static parse methods and PATTERN_HASHTAG are also
 * used by EmoEditText.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.type.Emoticon;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoTextView extends TextView
{
	private boolean emoticonEnabled = false;
	private boolean hashtagEnabled = false;
	/**
	 * Matches '#' plus word characters when preceded by the start of text, whitespace, '.' or ','.
	 * The separator is part of the match, so callers locate '#' inside it.
	 */
	public static String PATTERN_HASHTAG="(^|[\\s.,])#(\\w+)";
	
	/**
	 * True by default. When false, the parse methods set URLSpans instead of ClickableSpans with
	 * actions.
	 */
	private boolean linkClickable=true;

	public EmoTextView(Context context)
	{
		super(context);
		setAttr(null);
	}

	public EmoTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setAttr(attrs);
	}

	public EmoTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setAttr(attrs);
	}

	/**
	 * Reads R.styleable.emoview: indexes 0 and 1 switch emoticons and hashtags on, and index 2
	 * sets linkClickable, defaulting to true. setDuplicateParentStateEnabled makes the view take
	 * its drawable state, such as pressed, from its parent.
	 */
	public void setAttr(AttributeSet attrs)
	{
		setDuplicateParentStateEnabled(true);
		if (attrs != null)
		{
			TypedArray a = getContext().getTheme().obtainStyledAttributes(
					attrs, R.styleable.emoview, 0, 0);
			try
			{
				if (a.getBoolean(0, false)) setEmoticonEnabled(true);
				if (a.getBoolean(1, false)) setHashtagEnabled(true);
				setLinkClickable(a.getBoolean(2, true));
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				a.recycle();
			}
		}
	}

	/**
	 * Returns true only for ACTION_DOWN or ACTION_UP over a non-URL ClickableSpan. URLSpan touches
	 * and every other action are left unconsumed for the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        boolean ret=false;
        // The cast relies on onTextChanged having switched the buffer to spannable.
        Spannable buffer = (Spannable) getText();
        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            if (getLayout() != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view to layout coordinates by removing padding and
                // adding scroll, then maps it to a character offset.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int lineEnd = layout.getLineEnd(line);

                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // A touch past the last character of a line maps to lineEnd and counts as a miss.
                // URLSpans also take this branch, so they behave like plain text here.
                if (link.length == 0 
                					|| off == lineEnd 
                					|| !(link[0] instanceof ClickableSpan ) 
                					|| (link[0] instanceof URLSpan )) {
                	Selection.removeSelection(buffer);
                	// Touch.onTouchEvent handles scrolling. Its return value is ignored, so ret
                	// stays false.
                	Touch.onTouchEvent(this, buffer, event);
                } else {
                	// A non-URL clickable span was touched
                	ret= true;
                	
                	if (action == MotionEvent.ACTION_UP) {
                		
                        link[0].onClick(this);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // On press, the span's range is selected for visual feedback until the
                        // release fires onClick.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                }
            }
        }
        
        return ret;
    }

	public void setEmoticonEnabled(boolean isEnabled)
	{
		emoticonEnabled = isEnabled;
	}

	public void setHashtagEnabled(boolean isEnabled)
	{
		hashtagEnabled = isEnabled;
	}
	
	public void setLinkClickable(boolean linkClickable)
	{
		this.linkClickable = linkClickable;
	}
	/**
	 * On first use the buffer is forced to be spannable. setText with SPANNABLE re-enters this
	 * method, and the spans are then applied to the spannable text.
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) 
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if(!(getText() instanceof Spannable)) setText(text, BufferType.SPANNABLE); 
		if(getText() instanceof Spannable){
			if (emoticonEnabled) parse_emoticon(getContext(), (Spannable) getText());
			if (hashtagEnabled) parse_hashtag((Spannable) getText(),linkClickable);
			parse_url(getContext(), (Spannable) getText(),linkClickable);
			parse_email((Spannable) getText(),linkClickable);
		}
	}
	/**
	 * Turns parenthesised codes such as "(abc)" into images. The whole match, parentheses
	 * included, is looked up in the map from Emoticon.getEmoticon, whose values are drawable
	 * resource ids. Codes that are not in the map stay as text.
	 */
	public static void parse_emoticon(Context context,final Spannable text)
	{
		Map<String, Integer> emoList = Emoticon.getEmoticon(context);
		String patternStr="\\([\\w.\\?!]+\\)";
		Pattern mTextPattern=Pattern.compile(patternStr);
		Matcher matcher=mTextPattern.matcher(text);
		while(matcher.find()){
			String status=text.subSequence(matcher.start(), matcher.end()).toString();
			// Checks one character inside the match for an ImageSpan, so re-parsing does not stack
			// a second image on a code already converted. Example: a code spanning 5 to 9 is
			// checked at offset 6.
			boolean spanIsExist = text.getSpans(matcher.start()+1, matcher.start()+1, ImageSpan.class).length != 0;
			Integer res = emoList.get(status);
			if (res != null && !spanIsExist) {
				ImageSpan span = new ImageSpan(context, res);
				text.setSpan(span, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
	public static void parse_hashtag(final Spannable text,final boolean linkClickable)
	{
		String patternStr=PATTERN_HASHTAG;
		Pattern mTextHashTagPattern=Pattern.compile(patternStr);
		Matcher matcher=mTextHashTagPattern.matcher(text);
		while(matcher.find()){
			CharSequence ch=text.subSequence(matcher.start(), matcher.end());
			// Skips the optional leading separator, so hashWord always starts with '#'. Example: "
			// #tag" gives "#tag".
			final int start=matcher.start()+ch.toString().indexOf("#");
			int end=matcher.end();
			final String hashWord=text.toString().substring(start, end);
			if(linkClickable){
				ClickableSpan cspan = new ClickableSpan(){
					@Override
					public void onClick(View widget) {

						// The tag is passed including its '#'.
						Ctrl_Page.open_src_all(widget.getContext(), hashWord);
					}
				};
				text.setSpan(cspan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else
			{
				// Get matched group
		        String myURL= text.subSequence(matcher.start(), matcher.end()).toString();				
				URLSpan urlSpan = new URLSpan(myURL);
				// Unlike the clickable branch, this span covers the whole match, including the
				// leading separator, and its URL is that same text. ch.length() equals
				// matcher.end() minus matcher.start().
				text.setSpan(urlSpan, matcher.start(), matcher.start() + ch.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
		}
	}
	/**
	 * A tap on a clickable span starts the intent through the context passed here, not through the
	 * tapped view's context.
	 */
	public static void parse_url(final Context context,Spannable text,final boolean isClickable)
	{
		Pattern pattern = Patterns.WEB_URL;
	    Matcher matcher = pattern.matcher(text);
        // Check all occurrences
        while (matcher.find()) {
        	
        	final String url = text.subSequence(matcher.start(), matcher.end()).toString();
        	if(isClickable){
		        ClickableSpan cspan = new ClickableSpan(){
					@Override
					public void onClick(View widget) {
						Intent myIntent = new Intent(Intent.ACTION_VIEW);
			    		// NEW_TASK is set because the context given may not be an Activity.
			    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    		
			    		Uri u=Uri.parse(url);
			    		if(u.getScheme()==null){
			    			u=Uri.parse("http://"+url);
			    		}
			    		myIntent.setData(u);
			    		context.startActivity(myIntent);
					}
				};
				text.setSpan(cspan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
        	else
        	{
        		// Get matched group
		        String myURL= text.subSequence(matcher.start(), matcher.end()).toString();
				URLSpan urlSpan = new URLSpan(myURL);
				text.setSpan(urlSpan, matcher.start(), matcher.start() + myURL.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
        }
	    
	}
	/**
	 * When clickable, a tap starts ACTION_SEND with type text/plain and the address as the only
	 * entry of EXTRA_EMAIL, using the tapped view's context. Otherwise the address gets a URLSpan
	 * whose URL is the address itself.
	 */
	public static void parse_email(Spannable text,final boolean isClickable)
	{
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			final String email = text.subSequence(matcher.start(), matcher.end()).toString();
			if(isClickable){
				ClickableSpan cspan = new ClickableSpan(){
					@Override
					public void onClick(View widget) {
						Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
						myIntent.setType("text/plain");
						myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {email});
						widget.getContext().startActivity(myIntent);
					}
				};
				text.setSpan(cspan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else
			{	
				String myURL= text.subSequence(matcher.start(), matcher.end()).toString();				
				URLSpan urlSpan = new URLSpan(myURL);
				text.setSpan(urlSpan, matcher.start(), matcher.start() + myURL.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
