/*
 * Builds the HTML page for an article by wrapping its body in a style block, swapping image URLs
 * from the item list for local files or a loading placeholder, adding an optional summary block,
 * inserting the result into a page template and converting full-width characters to half-width.
 * The template is filled with CSS, fonts, color and size once and cached until reset(), so
 * setFontSize and resolveFontColor only show on the next build after reset(). The wrap step sets
 * startIndex, which the image loop of the same build then reads, so two builds running at once on
 * one instance would read each other's value.
 */
package com.bratevel.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ConfigBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ArticleHtmlBuilder {
	/**
	 * Font file URLs put into the CSS placeholders for regular and bold text.
	 */
	private String regularFontUrl = "file:///android_asset/fonts/FZLanTingHei-R-GBK.TTF";
	private String boldFontUrl = "file:///android_asset/fonts/FZLanTingHei-DB-GBK.TTF";
	/**
	 * Page template holding a {$defaultCss} placeholder for the CSS and a %@ placeholder for the
	 * article body.
	 */
	private String template;
	private String css;
	/**
	 * Overwritten in the constructor by resolveFontColor.
	 */
	private String fontColor = "#333333";
	/**
	 * A CSS size with a px suffix, set from preferences in the constructor and by setFontSize.
	 */
	private String fontSize = null;
	/**
	 * 1 when the wrap step removed a leading image, so the image loop skips item 0; otherwise 0.
	 */
	private int startIndex = 0;
	/**
	 * Template with CSS, fonts, color and size filled in but %@ still open; built by the first
	 * build call and cleared by reset().
	 */
	private String cachedTemplate = null;

	/**
	 * Reads both assets once; a stored font size of 18 becomes "18px".
	 */
	public ArticleHtmlBuilder(Context context) {
		this.template = AssetReader.readAsset(context, "dlyahoo_template.html");
		this.css = AssetReader.readAsset(context, "dlyahoo.css");
		this.fontSize = AppPrefs.getFontSize(context) + "px";
		this.fontColor = resolveFontColor(context);
	}

	/**
	 * 全角字符转半角
	 */
	private static String toHalfWidth(String paramString) {
		// U+3000 becomes an ASCII space and U+FF01..U+FF5E shift down by 65248 to ASCII
		// 0x21..0x7E, e.g. full-width 'A' U+FF21 becomes 'A' U+0041. It runs over the whole page,
		// markup included.
		char[] arrayOfChar = paramString.toCharArray();
		for (int j = 0; j < arrayOfChar.length; j++) {
			if (arrayOfChar[j] == '\u3000') {
				arrayOfChar[j] = ' ';
			} else if (arrayOfChar[j] > '\uff00' && arrayOfChar[j] < '\uff5f') {
				arrayOfChar[j] = (char) (arrayOfChar[j] - 65248);
			}
		}
		return String.valueOf(arrayOfChar);
	}

	/**
	 * With a non-empty summary, puts a summary block with an opening quotation mark in front of
	 * the body; otherwise returns the body unchanged.
	 */
	private static String prependSummary(String paramString1, String paramString2) {
		if (!TextUtils.isEmpty(paramString1)) {
			paramString1 = "<div class=\"summary\"><div class=\"quot\">%&</div><div class=\"cont\">%@</div></div>"
					.replace("%&", "“").replace("%@", paramString1);
			paramString2 = paramString1 + paramString2;
		}
		return paramString2;
	}

	private static String fillTemplate(String paramString1,
			String paramString2, String paramString3, String paramString4,
			String paramString5, String paramString6) {
		// Fills the CSS placeholders first, then puts the filled CSS where {$defaultCss} sits; the
		// template's %@ stays for the body.
		return paramString1.replace(
				"{$defaultCss}",
				paramString2.replace("{$fontName}", paramString3)
						.replace("{$fontNameBold}", paramString4)
						.replace("{$fontColor}", paramString5)
						.replace("{$fontSize}", paramString6));
	}

	private String wrapContent(String paramString) {
		// Cleared first so the previous build's value does not carry over.
		startIndex = 0;
		if (startsWithImageParagraph(paramString)) {
			// Removes the first img tag, which here is the leading one, and leaves its empty <p>.
			paramString = removeFirstMatch(paramString, "<img([^>]*?)>");
			startIndex = 1;
		}
		return "<style>body{line-height:1.5em; margin:0; word-wrap: break-word; word-break:break-word; } img{width:100%; min-height:100px; text-align:center; margin-bottom:5px;} #content{margin:0 0.6em 0 0.7em;}p{padding:0px; margin:0.6em 0}a{color: #000;text-decoration : underline;}</style><div id=\"content\">%@</div>"
				.replace("%@", paramString);
	}

	private static boolean startsWithImageParagraph(String paramString) {
		// Leading whitespace is ignored, but <p> must be directly followed by <img, with this
		// exact case.
		return paramString.trim().startsWith("<p><img");
	}

	/**
	 * 移除匹配第一个匹配的
	 */
	private static String removeFirstMatch(String paramString, String paramPattern) {
		// Only the first match is replaced with nothing, and appendTail copies the rest, so "a<img
		// x>b<img y>" becomes "ab<img y>"; with no match the input comes back unchanged.
		Pattern pattern = Pattern.compile(paramPattern);
		Matcher localMatcher = pattern
				.matcher(paramString);
		StringBuffer localStringBuffer = new StringBuffer();
		if (localMatcher.find()) {
			localMatcher.appendReplacement(localStringBuffer, "");
			localMatcher.find();
		}
		localMatcher.appendTail(localStringBuffer);
		return localStringBuffer.toString();
	}

	private String wrapContentWithoutImgBox(String paramString) {
		// The lazy pattern ends at the first </div>, and without DOTALL the box must sit on one
		// line, since '.' skips line breaks.
		String str1 = removeFirstMatch(paramString,
				"<div\\s+class=\"img_box\".*?<\\/div>");
		startIndex = 0;
		if (startsWithImageParagraph(str1)) {
			str1 = removeFirstMatch(str1, "<img([^>]*?)>");
			startIndex = 1;
		}
		// Same wrapper as wrapContent except paragraphs get a 0.9em bottom margin.
		String str2 = "<style>body{line-height:1.5em; margin:0; word-wrap: break-word; word-break:break-word; } img{width:100%; min-height:100px; text-align:center; margin-bottom:5px;} #content{margin:0 0.6em 0 0.7em;}p{padding:0px; margin:0.6em 0 0.9em}a{color: #000;text-decoration : underline;}</style><div id=\"content\">%@</div>";
		// Drops the two full-width indent spaces right after each <p>.
		String str3 = str1.replace("<p>　　", "<p>");
		return str2.replace("%@", str3);
	}

	/**
	 * @param paramArticleBean 杂志文章
	 */
	public final ConfigBean buildArticle(ArticleBean paramArticleBean) {
		// Returns null for a missing bean or empty content.
		if ((paramArticleBean == null)
				|| (TextUtils.isEmpty(paramArticleBean.content)))
			return null;
		Logger.error("mg", "bean : " + paramArticleBean.title + " bean..."
				+ paramArticleBean.author);
		String str1 = wrapContent(paramArticleBean.content);
		ConfigBean localConfigBean = new ConfigBean();
		localConfigBean.resourceMap = new HashMap<String, String>();
		// The cached template is rebuilt only when it is empty.
		if (TextUtils.isEmpty(cachedTemplate )) {
			cachedTemplate = fillTemplate(template, css, regularFontUrl,
					boldFontUrl, fontColor, fontSize);
		}
		// A null items list counts as zero items.
		int i = paramArticleBean.items == null ? 0
				: paramArticleBean.items.size();
		for (int j = startIndex; j < i; j++) {
			ListItemSubMediaBean localListItemSubMediaBean = paramArticleBean.items
					.get(j);
			if (TextUtils.isEmpty(localListItemSubMediaBean.url))
				continue;
			// The local name comes from the article path and the MD5 of the image URL; a present
			// file replaces every occurrence of the URL, otherwise the bundled loading image does,
			// and resourceMap stays empty.
			String str2 = CommonUtils.getArticleResourcePath(
					paramArticleBean.articlePath,
					CommonUtils.md5(localListItemSubMediaBean.url));
			if (new File(str2).exists()) {
				str1 = str1.replace(localListItemSubMediaBean.url, str2);
			}else{
				str1 = str1.replace(localListItemSubMediaBean.url, "file:///android_asset/article_html_content_loading.png");
			}
		}
		localConfigBean.type = paramArticleBean.type;
		str1 = prependSummary(paramArticleBean.summary, str1);
		// The summary is in the body before the half-width conversion, so it is converted too.
		localConfigBean.html = toHalfWidth(cachedTemplate
				.replace("%@", str1));
		return localConfigBean;
	}

	/**
	 * @param paramArticleBean 杂志文章
	 */
	public final ConfigBean buildArticleWithCache(ArticleBean paramArticleBean) {
		if ((paramArticleBean == null)
				|| (TextUtils.isEmpty(paramArticleBean.content))) {
			return null;
		}
		Logger.error("mg", "bean : " + paramArticleBean.title + " bean..."+paramArticleBean.author);
		// Same flow as buildArticle, but images are looked up by URL alone.
		String str1 = wrapContent(paramArticleBean.content);
		ConfigBean localConfigBean = new ConfigBean();
		localConfigBean.resourceMap = new HashMap<String, String>();
		if (TextUtils.isEmpty(cachedTemplate)) {
			cachedTemplate = fillTemplate(template, css, regularFontUrl,
					boldFontUrl, fontColor, fontSize);
		}
		int i = paramArticleBean.items == null ? 0
				: paramArticleBean.items.size();
		for (int j = startIndex; j < i; j++) {
			ListItemSubMediaBean localListItemSubMediaBean = paramArticleBean.items
					.get(j);
			if (!TextUtils.isEmpty(localListItemSubMediaBean.url)) {
				String imageLocalPath = CommonUtils.getImageFilePath(localListItemSubMediaBean.url);
				File file = new File(imageLocalPath);
				String loadFileNamePrefix = CommonUtils.getFileNameFromUrl(localListItemSubMediaBean.url);
				if (file.exists()) {
					str1 = str1.replace(localListItemSubMediaBean.url, imageLocalPath);
				} else {
                    // A missing image gets the placeholder and is recorded in resourceMap as its
                    // URL mapped to the file name taken from that URL; a duplicate URL just writes
                    // the same entry again.
                    str1 = str1.replace(localListItemSubMediaBean.url, "file:///android_asset/article_html_content_loading.png");
                    localConfigBean.resourceMap.put(localListItemSubMediaBean.url,
                            loadFileNamePrefix);
				}
			}
		}
		localConfigBean.type = paramArticleBean.type;
		str1 = prependSummary(paramArticleBean.summary, str1);
		localConfigBean.html = toHalfWidth(cachedTemplate
				.replace("%@", str1));
		return localConfigBean;
	}

	public final ConfigBean buildArticleFromRaw(ArticleBean paramArticleBean) {
		if ((paramArticleBean == null)
				|| (TextUtils.isEmpty(paramArticleBean.content)))
			return null;
		// Uses the wrapper that also strips the first img_box div.
		String str1 = wrapContentWithoutImgBox(paramArticleBean.content);
		ConfigBean localConfigBean = new ConfigBean();
		localConfigBean.resourceMap = new HashMap<String, String>();
		if (TextUtils.isEmpty(cachedTemplate )) {
			cachedTemplate = fillTemplate(template, css, regularFontUrl,
					boldFontUrl, fontColor, fontSize);
		}
		int i = paramArticleBean.items == null ? 0
				: paramArticleBean.items.size();
		for (int j = startIndex; j < i; j++) {
			ListItemSubMediaBean localListItemSubMediaBean = paramArticleBean.items
					.get(j);
			if (TextUtils.isEmpty(localListItemSubMediaBean.url))
				continue;
			String str2 = CommonUtils.getImageFilePath(localListItemSubMediaBean.url);
			// Quoting makes regex characters in the URL and path literal, and replacing only the
			// first occurrence lets two items with the same URL fill successive places in the
			// body.
			if (new File(str2).exists()) {
				// 按字面替换第一次出现的地址
				str1 = str1.replaceFirst(Pattern.quote(localListItemSubMediaBean.url),
						Matcher.quoteReplacement(str2));
			}else{
				str1 = str1.replace(localListItemSubMediaBean.url, "file:///android_asset/article_html_content_loading.png");
				// The id uses the item index, so the third item gives "id_image_2"; a later item
				// with the same URL overwrites the earlier id.
				localConfigBean.resourceMap.put(localListItemSubMediaBean.url,
						"id_image_" + j);
			}
		}
		localConfigBean.type = paramArticleBean.type;
		str1 = prependSummary(paramArticleBean.summary, str1);
		localConfigBean.html = toHalfWidth(cachedTemplate
				.replace("%@", str1));
		return localConfigBean;
	}

	public final ConfigBean buildArticleBasic(ArticleBean paramArticleBean) {
		if ((paramArticleBean != null)
				&& (!TextUtils.isEmpty(paramArticleBean.content))) {
			// No image substitution: URLs stay as written in the content and resourceMap stays
			// empty.
			String str1 = wrapContentWithoutImgBox(paramArticleBean.content);
			ConfigBean localConfigBean = new ConfigBean();
			localConfigBean.resourceMap = new HashMap<String, String>();
			if (TextUtils.isEmpty(cachedTemplate)) {
				cachedTemplate = fillTemplate(template, css, regularFontUrl,
						boldFontUrl, fontColor, fontSize);
			}
			int i = paramArticleBean.items == null ? 0
					: paramArticleBean.items.size();
			localConfigBean.type = paramArticleBean.type;
			str1 = prependSummary(paramArticleBean.summary, str1);
			localConfigBean.html = toHalfWidth(cachedTemplate
					.replace("%@", str1));
			return localConfigBean;
		}
		return null;
	}

	/**
	 * 通过读取sp 获取白天、黑夜模式的字体颜色
     */
	public final String resolveFontColor(Context paramContext) {
		// The read-mode preference gives light grey text, otherwise dark grey; the value is stored
		// as well as returned, but the cached template keeps the old color.
		this.fontColor = (AppPrefs.isReadModel(paramContext) ? "#CCCCCC"
				: "#333333");
		return fontColor;
	}

	/**
	 * 重置 缓存的html
     */
	public final void reset() {
		// The next build refills the template with the current font size and color.
		cachedTemplate = null;
	}

	/**
	 * 设置字体的大小
	 */
	public final void setFontSize(int paramInt) {
		// Shows only after reset(), since the cached template keeps the old size.
		this.fontSize = (paramInt + "px");
	}
}
