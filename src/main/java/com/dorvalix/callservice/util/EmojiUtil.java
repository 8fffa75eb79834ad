/*
 * Turns bracketed emoji names in text into inline images. buildEmojiText finds each match of the
 * pattern and looks the full bracketed token up in the application's gray or normal icon map. It
 * then covers the token's characters with an ImageSpan sized from the application's side length
 * and text width.
 */
package com.dorvalix.callservice.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dorvalix.callservice.UIApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
	/**
	 * Matches one or more Chinese characters inside square brackets.
	 */
	static Pattern emojiPattern = Pattern.compile("\\[[一-龥]+\\]");

	public static void setEmojiText(Context context, TextView textView,
			String content, int gray) {
		if (!TextUtils.isEmpty(content))
			textView.setText(buildEmojiText(context, content, gray));
	}

	public static SpannableStringBuilder buildEmojiText(Context context,
			String content, int gray) {
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
				content);
		Matcher matcher = emojiPattern.matcher(content);
		while (matcher.find()) {
			System.out.println("matcher.group(1)--->>" + matcher.group());
			Integer iconId = 0;
			if (gray == 1) {
				iconId = UIApplication.getInstance().getGrayIconsByName()
						.get(matcher.group());
			} else {
				iconId = UIApplication.getInstance().getIconsByName()
						.get(matcher.group());
			}
			// Tokens with no icon stay as plain text.
			if (iconId == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(iconId);
			int sideLength = UIApplication.getInstance().getSideLength();
			int imageSideLength = UIApplication.getInstance()
					.getTextWidth();

			// A known text width smaller than the side length is used as is. A width of 0 scales
			// the side length by screen width: a side of 40 gives 32 on a 540-wide screen and 28
			// on a 480-wide one, and any other width keeps 40. In all other cases the side length
			// is used.
			if (sideLength > imageSideLength) {
				if (imageSideLength == 0)
					if (UIApplication.getInstance().getScreenWidth() == 540)
						imageSideLength = (int) (sideLength * 0.8f);
					else if (UIApplication.getInstance().getScreenWidth() == 480)
						imageSideLength = (int) (sideLength * 0.7f);
					else {
						imageSideLength = sideLength;
					}
			} else {
				imageSideLength = sideLength;
			}

			drawable.setBounds(0, 0, imageSideLength, imageSideLength);

			stringBuilder.setSpan(new ImageSpan(drawable),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		}
		return stringBuilder;
	}

}
