/*
 * Turns JSON response strings from the server into the app's bean objects, and turns one bean back
 * into JSON. Static methods handle responses that need nothing else. Instance methods may need the
 * stored Context to resolve a fallback colour and the signed-in account id. Many public parsers
 * read the envelope's status and error first and only read data when status is 1. Shared shapes go
 * through private helpers: parseMediaEntry for media, parseListItem for list rows, parseFeedItem
 * for feed posts, parseComment for comments and parseBookItem for books. Exceptions are caught
 * inside each method, which then returns null or a partly filled bean rather than throwing.
 */
package com.bratevel.common.device;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.SectionBean;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.bean.TopicBean;
import com.bratevel.common.bean.CityGroupBean;
import com.bratevel.common.bean.CategoryBean;
import com.bratevel.common.bean.CityEntryBean;
import com.bratevel.common.bean.CityBean;
import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.bean.ItemBean;
import com.bratevel.common.bean.ItemDetailBean;
import com.bratevel.common.bean.ColumnBean;
import com.bratevel.common.bean.KeyValueBean;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.PageBean;
import com.bratevel.common.bean.TopicBean2;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.bean.ArticleBean2;
import com.bratevel.common.bean.LinkBean;
import com.bratevel.common.bean.ExtraInfoBean;
import com.bratevel.common.bean.ForecastItem;
import com.bratevel.common.bean.LocationBean;
import com.bratevel.common.bean.GroupBean;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.bean.MediaBean;
import com.bratevel.common.bean.ListingBean;
import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.ColumnListBean;
import com.bratevel.common.bean.InteractionItemType;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.SearchBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.bean.ProfileBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.bean.ChannelListBean;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.ListItemType;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.TagListBean;
import com.bratevel.common.bean.BuyRecordItem;
import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.data.BookInfoLoader;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.log.Logger;
import com.bratevel.common.micropost.PostResult;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析
 */
public final class ResultParser {
	/**
	 * Read only on instance paths. parseListItem and parseSection use it to resolve
	 * R.color.common_red_color when a colour is missing or unparsable. parseFeedItem passes it to
	 * AppPrefs.getAccountId to decide whether the current user is among the praisers.
	 */
	private Context context;

	/**
	 * Keeps the context for the instance parsers. The static parsers can be called without
	 * building a ResultParser.
	 */
	public ResultParser(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns data.count. It returns 0 when msg is null, when the text is not JSON or when data is
	 * absent, because optInt also falls back to 0. For example {"data":{"count":5}} gives 5 and
	 * {"status":0} gives 0. The raw msg goes to Logger.error before any check, including when it
	 * is null.
	 */
	public static Integer parseCount(String msg) {
		Integer result = 0;
		Logger.error("mg", "result: " + msg);
		if (msg == null) {
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject(msg);
			JSONObject temp = jsonObject.optJSONObject("data");

			if (temp != null) {
				result = temp.optInt("count");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads data as a flat array and stores each entry through optString, so numbers become their
	 * text form. A null msg gives null. Any other input gives a list, because the list exists
	 * before the try. When the text is not JSON, or data is absent so array.length() throws, the
	 * catch keeps that list empty.
	 */
	public static ArrayList parseStringList(String msg) {
		ArrayList result = null;
		if (msg == null) {
			return result;
		}

		result = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(msg);
			JSONArray array = jsonObject.optJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				result.add(array.optString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null msg or any exception gives null. Otherwise status and error always come from the
	 * envelope, while success, the card fields and the menu fields are filled only when data and
	 * the matching nested object exist. The card's realname is stored in name and its tel in
	 * cardTel, so tel, which parseUserInfo fills from the account, is left alone.
	 */
	public static UserBean parseUserCard(String msg) {
		UserBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			result = new UserBean();
			JSONObject jsonObject = new JSONObject(msg);
			result.status = jsonObject.optInt("status");
			result.error = jsonObject.optString("error");
			JSONObject dataJson = jsonObject.optJSONObject("data");
			if (dataJson != null) {
				result.success = dataJson.optInt("success");
				JSONObject cardJson = dataJson.optJSONObject("card");
				if (cardJson != null) {
					result.name = cardJson.optString("realname");
					result.title = cardJson.optString("title");
					result.engName = cardJson.optString("engName");
					result.email = cardJson.optString("email");
					result.cardTel = cardJson.optString("tel");
					result.boss = cardJson.optInt("boss");
				}

				JSONObject menuJson = dataJson.optJSONObject("menu");
				if (menuJson != null) {
					result.menuTab = menuJson.optString("tab");
					result.menuMy = menuJson.optString("my");
					result.menuIdentify = menuJson.optString("identify");
					result.menuShareName = menuJson.optString("shareName");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 解析标签列表数据
	 * 
	 * @param msg
	 * @return
	 */
	public static ArrayList parseCategoryItems(String msg) {
		ArrayList result = null;
		if (msg == null) {
			return result;
		}

		result = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(msg);
			JSONArray array = jsonObject.optJSONArray("data");
			for (int i = 0; i < array.length(); i++) {

				KeyValueBean item = new KeyValueBean();
				JSONObject temp = array.optJSONObject(i);
				item.key = temp.optString("sortId");
				item.value = temp.optString("name");
				result.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Reuses CityBean as an envelope: type holds status and name holds error. The
	 * ReaderSettingsBean in info is built only when status is 1.
	 */
	public static CityBean parsePdfResult(String msg) {
		CityBean result = null;
		if (msg == null) {
			return result;
		}
		Logger.error("ResultHandler", msg);
		try {
			JSONObject jsonObject = new JSONObject(msg);
			CityBean item = new CityBean();
			item.type = jsonObject.optInt("status");
			if (item.type == 1) {
				JSONObject data = jsonObject.optJSONObject("data");
				ReaderSettingsBean info = new ReaderSettingsBean();
				// When BookInfoLoader.isLocalPath accepts the pdf value, the source is stored as
				// null, so only values it rejects reach setSource. The article file below is
				// handled the same way for the note.
				String pdf = data.optString("pdf");
				if (BookInfoLoader.isLocalPath(pdf)) {
					info.setSource(null);
				} else {
					info.setSource(pdf);
				}
				// Keys are stored under unrelated setter names: xflag goes to summary, xtype to
				// category and fileSize to lastModified. In the article block, fileSize goes to
				// downloadTime and xtype to url. Callers must read these by setter name, not by
				// key.
				info.setSummary(data.optString("xflag"));
				info.setCategory(data.optString("xtype"));
				info.setLastModified(data.optLong("fileSize"));
				JSONObject article = data.optJSONObject("article");
				if (article != null) {
					String file = article.optString("file");
					if (BookInfoLoader.isLocalPath(file)) {
						info.setNote(null);
					} else {
						info.setNote(file);
					}
					info.setDownloadTime(article.optLong("fileSize"));
					info.setUrl(article.optString("xtype"));
				}

				item.info = info;
			}

			// error is read whatever the status. If status is 1 but data is absent, data.optString
			// throws before this line, and the catch leaves result null.
			item.name = jsonObject.optString("error");
			result = item;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取评论详细信息
	 * 
	 * @param message
	 * @return
	 */
	public static MediaBean parseCommentInfo(String message) {
		// A null msg, or text the JSONObject constructor rejects, gives null. Only JSONException
		// is caught, because the opt calls after it do not throw. status and error are always
		// copied. avatar and commentCount are filled only when status is 1 and data exists;
		// otherwise they keep their defaults.
		MediaBean result = null;
		if (message != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject != null) {
				int status = jsonObject.optInt("status");
				String error = jsonObject.optString("error");
				result = new MediaBean();
				result.error = error;
				result.status = status;
				if (status == 1) {
					JSONObject dataJsonObject = jsonObject
							.optJSONObject("data");
					if (dataJsonObject != null) {
						result.avatar = dataJsonObject.optString("avatar");
						result.commentCount = dataJsonObject
								.optInt("commentCount");
					}
				}

			}
		}
		return result;
	}

	/**
	 * TextUtils.isEmpty rejects both null and an empty string. status goes to code and error to
	 * message. With status 1, data.isAttach is stored in version and data.url in url. If data is
	 * absent at status 1, the exception is caught and null is returned instead of a partial bean.
	 */
	public static PostResult parseAttachStatus(String msg) {
		PostResult result = null;
		if (TextUtils.isEmpty(msg)) {
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject(msg);
			PostResult item = new PostResult();
			item.code = jsonObject.optInt("status");

			if (item.code == 1) {
				JSONObject temp = jsonObject.optJSONObject("data");
				item.version = temp.optInt("isAttach");
				item.url = temp.optString("url");
			}

			item.message = jsonObject.optString("error");
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获奖信息解析
	public static ColumnBean parsePrizeInfo(String msg) {
		ColumnBean result = null;
		Logger.error("any", "pr: " + msg);
		if (TextUtils.isEmpty(msg)) {
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject(msg);
			ColumnBean item = new ColumnBean();
			item.status = jsonObject.optInt("status");

			if (item.status == 1) {
				JSONObject temp = jsonObject.optJSONObject("data");
				item.isJoin = temp.optInt("isJoin");
				item.total = temp.optInt("total");
				item.prize = temp.optString("prize");
				item.hasPrize = temp.optInt("hasPrize");
			}

			item.error = jsonObject.optString("error");
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析图书信息
	 */
	private static ContentBean parseBookItem(JSONObject json) {
		ContentBean bean = new ContentBean();

		bean.brandId = json.optString("brandId");
		bean.magazineId = json.optString("magazineId");
		bean.aId = json.optString("aId");
		bean.articleId = json.optString("articleId");
		bean.title = json.optString("title");
		bean.thumbnailSmall = json.optString("thumbnailSmall");
		bean.thumbnail = json.optString("thumbnail");
		bean.price = json.optString("price");
		bean.pubDate = json.optString("pubDate");
		bean.press = json.optString("press");
		bean.period = json.optString("period");
		bean.issue = json.optString("issue");
		bean.hasArt = json.optInt("hasArt");
		bean.hasArtFile = json.optInt("hasArtFile");
		bean.des = json.optString("des");
		bean.showPrice = json.optInt("showPrice");
		bean.purchased = json.optString("purchased");
		bean.rawUrl = json.optString("rawUrl");
		bean.postalCode = json.optString("postalCode");
		bean.boss = json.optInt("boss");
		bean.isInner = json.optInt("isInner");
		bean.isBossRecommend = json.optInt("isBossRecommend");

		JSONArray mediaArray = json.optJSONArray("media");
		if (mediaArray != null) {
			bean.media = new ArrayList<ListItemSubMediaBean>();
			for (int i = 0; i < mediaArray.length(); i++) {
				ListItemSubMediaBean item = parseMediaEntry(mediaArray
						.optJSONObject(i));
				bean.media.add(item);
			}

		}

		return bean;
	}

	/**
	 * 解析feed内容
	 * 
	 * @param json
	 * @return
	 */
	private DetailBean parseFeedItem(JSONObject json, String previousTime) {
		// Builds one DetailBean from a feed post. previousTime is the last date label already
		// shown; parseInteraction passes it so that a run of posts with the same label shows it
		// only once. Other callers pass null, which never matches.
		DetailBean result = new DetailBean();
		result.date = json.optString("date");
		// An empty date leaves formattedDate unset. Otherwise the label from
		// CommonUtils.formatPublishTimeSimple is kept unless it equals previousTime. For example,
		// previousTime "Today" and a date that formats to "Today" give null; a date that formats
		// to "Yesterday" is kept.
		if (!TextUtils.isEmpty(result.date)) {
			result.formattedDate = CommonUtils
					.formatPublishTimeSimple(result.date);
			if (result.formattedDate.equals(previousTime)) {
				result.formattedDate = null;
			}
		}

		// Posts carry their id as either aId or _id. aId wins when it is non-empty, and articleId
		// always mirrors the chosen id.
		result.id = json.optString("aId");
		if (TextUtils.isEmpty(result.id)) {
			result.id = json.optString("_id");
		}
		result.articleId = result.id;
		result.title = json.optString("title");
		result.type = json.optInt("type");
		result.commentCount = json.optInt("commentCount");
		result.canDelete = json.optInt("canDelete");
		result.cover = json.optInt("cover");
		// The same content value is stored in both content and body.
		result.content = json.optString("content");
		result.start = json.optString("start");
		// start and end are replaced by CommonUtils.formatPublishTime with false as the second
		// argument. An absent value stays "" and is not formatted.
		if (!TextUtils.isEmpty(result.start)) {
			result.start = CommonUtils.formatPublishTime(result.start, false);
		}
		result.end = json.optString("end");
		if (!TextUtils.isEmpty(result.end)) {
			result.end = CommonUtils.formatPublishTime(result.end, false);
		}
		result.body = json.optString("content");
		JSONObject userJson = json.optJSONObject("user");
		if (userJson != null) {
			UserBean user = new UserBean();
			user.avatar = userJson.optString("avatar");
			user.nickname = userJson.optString("nickname");
			user.uid = userJson.optString("uid");
			result.user = user;
		}
		JSONObject shareJson = json.optJSONObject("share");
		if (shareJson != null) {
			result.share = parseBookItem(shareJson);
		}
		// praisers is set only for a non-empty array. praised becomes 1 as soon as any praiser's
		// uid equals AppPrefs.getAccountId(context); otherwise it keeps its default. praiseCount
		// is read separately from its own key, not counted from the array.
		JSONArray praiseArray = json.optJSONArray("praiseContent");
		if (praiseArray != null
				&& praiseArray.length() > 0) {
			ArrayList<UserBean> items = new ArrayList<UserBean>();
			for (int i = 0; i < praiseArray.length(); i++) {
				JSONObject item = praiseArray.optJSONObject(i);
				UserBean bean = new UserBean();
				bean.uid = item.optString("uid");
				bean.avatar = item.optString("avatar");
				bean.name = item.optString("username");
				items.add(bean);
				if (bean.uid != null
						&& bean.uid
								.equals(AppPrefs.getAccountId(context))) {
					result.praised = 1;
				}
			}
			result.praisers = items;
		}
		result.praiseCount = json.optInt("praiseCount");
		// comments is set only for a non-empty commentContent array. Each entry is built by
		// parseComment, so its date is already turned into elapsed-time text.
		JSONArray acmArray = json.optJSONArray("commentContent");
		if (acmArray != null
				&& acmArray.length() > 0) {
			ArrayList<CommentBean> items = new ArrayList<CommentBean>();
			for (int i = 0; i < acmArray.length(); i++) {
				JSONObject item = acmArray.optJSONObject(i);
				items.add(parseComment(item));
			}
			result.comments = items;
		}

		// The address is always taken when where exists. Coordinates are read only when location
		// has exactly two entries, index 0 as latitude and index 1 as longitude. Any other length
		// leaves both at their defaults.
		JSONObject whereJson = json.optJSONObject("where");
		if (whereJson != null) {
			LocationBean where = new LocationBean();
			where.address = whereJson.optString("address");
			JSONArray locationArray = whereJson.optJSONArray("location");
			if (locationArray != null
					&& locationArray.length() == 2) {
				where.latitude = locationArray.optDouble(0);
				where.longitude = locationArray.optDouble(1);
			}
			result.location = where;
		}

		// Only media whose type is 2 or less are kept. If every entry is filtered out, media
		// becomes an empty list rather than null, and the layout below falls back to 0.
		JSONArray mediaArray = json.optJSONArray("media");
		int mediaLength = mediaArray == null ? 0 : mediaArray
				.length();
		if (mediaLength > 0) {
			ArrayList<ListItemSubMediaBean> items = new ArrayList<ListItemSubMediaBean>();
			for (int i = 0; i < mediaLength; i++) {
				ListItemSubMediaBean item = parseMediaEntry(mediaArray
						.optJSONObject(i));
				if (item.type <= 2) {
					items.add(item);
				}
			}
			result.media = items;
		}

		// mediaLayout picks the grid for the kept media: 0 for none or an empty list, 1, 2 and 3
		// for those sizes, and 4 for any larger count. For example, five kept images give 4, and
		// one image plus two filtered entries give 1.
		int mediaLayout = 0;
		if (result.media != null
				&& result.media.size() != 0) {
			if (result.media.size() == 1) {
				mediaLayout = 1;
			} else if (result.media.size() == 2) {
				mediaLayout = 2;
			} else if (result.media.size() == 3) {
				mediaLayout = 3;
			} else if (result.media.size() > 3) {
				mediaLayout = 4;
			}
		}
		result.mediaLayout = mediaLayout;

		return result;
	}

	/**
	 * 解析列表item
	 * 
	 * @param json
	 * @param listType
	 *            列表类型，决定条目的显示方式
	 * @return
	 */
	private ListItemBean parseListItem(JSONObject json, int listType) {
		// Builds one list row and chooses its ListItemType. listType 2 means title only, 1 is the
		// layout used by parseMagazineSection, and callers pass 0 for the rest. The colour
		// fallback needs the context field, so this cannot be static.
		ListItemBean item = new ListItemBean();
		item.type = json.optInt("type");
		// Rows with a type above 10 stop here with only type and ItemTypeNoImg set. Most callers
		// then drop them through their own type <= 10 filter.
		if (item.type > 10) {
			item.itemType = ListItemType.ItemTypeNoImg;
			return item;
		}
		item.date = json.optString("date");
		item.aId = json.optString("aId");
		item.title = json.optString("title");

		item.appUrl = json.optString("appUrl");
		item.appId = json.optString("appId");
		item.url = json.optString("url");
		item.rawUrl = json.optString("rawUrl");
		item.special = json.optString("special");
		item.topSpecial = json.optString("topSpecial");
		item.summary = json.optString("summary");
		item.abstractText = json.optString("abstract");
		item.needLogin = json.optInt("needLogin");
		item.commentCount = json.optInt("commentCount");
		item.praise = json.optInt("praise");
		item.praiseCount = json.optInt("praiseCount");
		item.des = json.optString("des");

		// Without magTitle, source and pubDate come from the row and date is formatted with
		// CommonUtils.formatPublishTime. Its second argument is true when a source exists. With a
		// magTitle, that title becomes the source and the date label is blank, so magazine rows
		// show no time.
		String magTitle = json.optString("magTitle");
		if (magTitle == null || magTitle.length() == 0) {
			item.source = json.optString("source");
			item.pubDate = json.optString("pubDate");
			if (!TextUtils.isEmpty(item.date)) {
				item.formattedDate = CommonUtils.formatPublishTime(item.date,
						!TextUtils.isEmpty(item.source));
			}
		} else {
			item.magTitle = magTitle;
			item.formattedDate = "";
			item.source = magTitle;
		}

		item.magazineId = json.optString("magazineId");
		item.articleId = json.optString("articleId");
		// aId falls back first to articleId, then to magazineId. For example, aId "", articleId ""
		// and magazineId "m9" give aId "m9". A row with all three empty keeps "".
		if (TextUtils.isEmpty(item.aId)) {
			item.aId = item.articleId;
		}

		if (TextUtils.isEmpty(item.aId)) {
			item.aId = item.magazineId;
		}

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
		// "red1". Both an empty value and a parse failure give the common_red_color resource, so
		// topBgColor is always set. The specialBgColor block below follows the same rule for
		// bgColor.
		try {
			String topBgColor = json.optString("topSpecialBgColor");
			if (!TextUtils.isEmpty(topBgColor)) {
				item.topBgColor = Color.parseColor(topBgColor);
			} else {
				item.topBgColor = context.getResources().getColor(
						R.color.common_red_color);
			}
		} catch (Exception e) {
			item.topBgColor = context.getResources().getColor(
					R.color.common_red_color);
			e.printStackTrace();
		}

		try {
			String bgColor = json.optString("specialBgColor");
			if (!TextUtils.isEmpty(bgColor)) {
				item.bgColor = Color.parseColor(bgColor);
			} else {
				item.bgColor = context.getResources().getColor(
						R.color.common_red_color);
			}
		} catch (Exception e) {
			item.bgColor = context.getResources().getColor(
					R.color.common_red_color);
			e.printStackTrace();
		}

		// Same media filter as in feed posts: only media with type 2 or less are kept, and an
		// all-filtered array leaves an empty list, which the switch treats as zero images.
		JSONArray mediaArray = json.optJSONArray("media");
		int mediaLength = mediaArray == null ? 0 : mediaArray
				.length();
		if (mediaLength > 0) {
			ArrayList<ListItemSubMediaBean> items = new ArrayList<ListItemSubMediaBean>();
			for (int i = 0; i < mediaLength; i++) {
				ListItemSubMediaBean ite = parseMediaEntry(mediaArray
						.optJSONObject(i));
				if (ite.type <= 2) {
					items.add(ite);
				}
			}
			item.media = items;
		}

		// The type checks come before the image count. Type 6 is always DuZi and type 3 always
		// Meitu, whatever the media.
		if (listType == 1) {
			int imageCount = item.media == null ? 0 : item.media.size();
			if (item.type == 6) {
				// 读子文章居左显示
				item.itemType = ListItemType.ItemTypeDuZi;
			} else if (item.type == 3) {
				// 美图集中显示
				item.itemType = ListItemType.ItemTypeMeitu;
			} else {
				// With 0 images the row is NoImg. With 1 or 2, type 4 is APP, type 5 is Banner and
				// any other type is ImgLeft. Three or more images always give ImgLeft in this
				// branch, because it never picks ImgMulti.
				switch (imageCount) {
				case 0: // 不显示图片
					item.itemType = ListItemType.ItemTypeNoImg;
					break;
				case 1:
				case 2:
					if (item.type == 4) {
						item.itemType = ListItemType.ItemTypeAPP;
					} else if (item.type == 5) {
						item.itemType = ListItemType.ItemTypeBanner;
					} else {
						item.itemType = ListItemType.ItemTypeImgLeft;
					}
					break;
				default:
					item.itemType = ListItemType.ItemTypeImgLeft;
					break;
				}
			}

		} else if (listType == 2) {
			// Every row that survives the type > 10 exit becomes ItemTypeOnlyTitle here, whatever
			// its media.
			item.itemType = ListItemType.ItemTypeOnlyTitle;
		} else {
			// Same rules as listType 1, with one addition after the switch: more than three images
			// override the result with ItemTypeImgMulti.
			int imageCount = item.media == null ? 0 : item.media.size();
			if (item.type == 6) {
				// 读子文章居左显示
				item.itemType = ListItemType.ItemTypeDuZi;
			} else if (item.type == 3) {
				// 美图集中显示
				item.itemType = ListItemType.ItemTypeMeitu;
			} else {
				switch (imageCount) {
				case 0: // 不显示图片
					item.itemType = ListItemType.ItemTypeNoImg;
					break;
				case 1:
				case 2:
					if (item.type == 4) {
						item.itemType = ListItemType.ItemTypeAPP;
					} else if (item.type == 5) {
						item.itemType = ListItemType.ItemTypeBanner;
					} else {
						item.itemType = ListItemType.ItemTypeImgLeft;
					}
					break;
				default:
					item.itemType = ListItemType.ItemTypeImgLeft;
					break;
				}
				// For example, type 1 with 4 kept images first gets ImgLeft from the default case
				// and then becomes ImgMulti. Type 4 with 5 images also becomes ImgMulti, while
				// type 4 with 3 images stays ImgLeft.
				if (imageCount > 3) {
					item.itemType = ListItemType.ItemTypeImgMulti;
				}
			}
		}

		return item;
	}

	/**
	 * Writes status, error and the items as data, in the shape parseCategoryResult reads.
	 * defaultSelected is not written, so reparsing this output gives 0 for it. Any exception gives
	 * null.
	 */
	public static String toJson(PageListBean info) {
		String result = null;
		try {
			JSONObject json = new JSONObject();
			json.put("status", info.status);
			json.put("error", info.error);
			json.put("data", toJsonArray(info.items));
			result = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析服务器列表
	 * 
	 * @param msg
	 * @return
	 */
	public static List parseServerList(String msg) {
		List result = null;
		if (msg == null) {
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject(msg);
			JSONObject dataJsonObject = jsonObject.optJSONObject("data");
			JSONArray array = dataJsonObject == null ? null
					: dataJsonObject.optJSONArray("server");
			int lsLength = array == null ? 0 : array.length();
			if (lsLength > 0) {
				result = new ArrayList();
				for (int i = 0; i < lsLength; i++) {
					result.add(array.optString(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Every element must be a CategorySubBean. A different element type throws ClassCastException,
	 * and a null list throws on iteration; both are caught and give null, which then becomes the
	 * value for data in toJson.
	 */
	private static JSONArray toJsonArray(List lItems) {
		JSONArray array = null;
		try {
			array = new JSONArray();
			for (Object obj : lItems) {
				CategorySubBean sub = (CategorySubBean) obj;
				JSONObject json = new JSONObject();
				json.put("_id", sub.id);
				json.put("name", sub.name);
				json.put("icon", sub.icon);
				json.put("type", sub.type);
				array.put(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			array = null;
		}
		return array;
	}

	/**
	 * 解析单个媒体数据
	 * 
	 * @param msg
	 * @return
	 */
	public static ListItemSubMediaBean parseMediaItem(String msg) {
		// Reads one media object through parseMediaEntry, but only at status 1. Any other status,
		// a null msg or a parse failure gives null. If data is absent, parseMediaEntry throws
		// inside the try and null is returned.
		ListItemSubMediaBean result = null;
		if (msg == null) {
			return result;
		}

		try {
			JSONObject jsonObject = new JSONObject(msg);
			int status = jsonObject.optInt("status");
			if (status == 1) {
				JSONObject dataJson = jsonObject.optJSONObject("data");
				result = parseMediaEntry(dataJson);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds one comment. canDelete, type and interact are read as ints, so missing values are 0.
	 * The json argument must be non-null, because the first optString would throw.
	 */
	private static CommentBean parseComment(JSONObject json) {
		CommentBean item = new CommentBean();
		item.id = json.optString("_id");
		item.username = json.optString("username");
		item.date = json.optString("date");
		// date is replaced by CommonUtils.formatElapsedTime output, so callers get display text
		// rather than the raw timestamp. An empty date stays "".
		if (!TextUtils.isEmpty(item.date)) {
			item.date = CommonUtils.formatElapsedTime(item.date);
		}
		item.content = json.optString("content");
		item.avatar = json.optString("avatar");
		item.canDelete = json.optInt("canDelete");

		item.uid = json.optString("uid");

		// Only the first replyTo entry is used; later ones are ignored. An absent or empty array
		// leaves replyUid and replyUsername unset.
		JSONArray replyAry = json.optJSONArray("replyTo");

		if (replyAry != null
				&& replyAry.length() > 0) {
			JSONObject replyJson = replyAry.optJSONObject(0);
			item.replyUid = replyJson.optString("uid");
			item.replyUsername = replyJson.optString("username");
		}

		item.type = json.optInt("type");
		item.interact = json.optInt("interact");
		return item;
	}

	/**
	 * 解析列表数据
	 * 
	 * @param msg
	 * @return
	 */
	public static PageListBean parseCategoryResult(String msg) {
		// The items list is built only at status 1; otherwise items keeps its default, and status
		// and error still describe the reply. A null data array at status 1 gives an empty list.
		// An entry that is not an object throws, and the catch returns null.
		PageListBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			PageListBean item = new PageListBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");

			if (item.status == 1) {
				JSONArray array = jsonObject.optJSONArray("data");
				int length = array == null ? 0 : array.length();
				List lItems = new ArrayList();
				for (int i = 0; i < length; i++) {
					JSONObject json = array.optJSONObject(i);
					CategorySubBean subItem = new CategorySubBean();
					subItem.id = json.optString("_id");
					subItem.name = json.optString("name");
					subItem.icon = json.optString("icon");
					subItem.type = json.optInt("type");
					subItem.defaultSelected = json.optInt("defaultSelected");
					lItems.add(subItem);
				}
				item.items = lItems;
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * <br>
	 * 函数功能：解析首页内容
	 * 
	 * @param json
	 * @return
	 */
	private ProfileBean parseSection(JSONObject json) {
		// Builds one home-page section and needs the instance for the colour fallback. A null
		// return means drop the section: parseLocalList skips nulls. Any exception also returns
		// null, because result is still null or the catch returns whatever was built so far.
		ProfileBean result = null;
		try {
			result = new ProfileBean();
			result.type = json.optInt("type");
			// Section types above 11 are discarded by returning null, while list rows inside use
			// the tighter limit of 10 below.
			if (result.type > 11) {
				result = null;
			} else {
				JSONObject dataJson = json.optJSONObject("data");
				result.name = dataJson.optString("name");
				result.id = dataJson.optString("id");

				// Same colour rule as in list rows: an empty or unparsable colour falls back to
				// common_red_color.
				try {
					String color = dataJson.optString("color");
					if (!TextUtils.isEmpty(color)) {
						result.color = Color.parseColor(color);
					} else {
						result.color = context.getResources().getColor(
								R.color.common_red_color);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.color = context.getResources().getColor(
							R.color.common_red_color);
					e.printStackTrace();
				}

				// Section media are filtered to type 2 or less, as in list rows.
				JSONArray mediaArray = dataJson.optJSONArray("media");
				int mediaLength = mediaArray == null ? 0
						: mediaArray.length();
				if (mediaLength > 0) {
					ArrayList<ListItemSubMediaBean> items = new ArrayList<ListItemSubMediaBean>();
					for (int i = 0; i < mediaLength; i++) {
						ListItemSubMediaBean it = parseMediaEntry(mediaArray
								.optJSONObject(i));
						if (it.type <= 2) {
							items.add(it);
						}
					}
					result.media = items;
				}

				// Rows are built with listType 0, and those with type above 10 are dropped. items
				// stays unset when the list is absent or empty.
				JSONArray listAry = dataJson.optJSONArray("list");
				int listAryLength = listAry == null ? 0 : listAry
						.length();
				if (listAryLength > 0) {
					List lItems = new ArrayList();
					for (int k = 0; k < listAryLength; k++) {
						JSONObject temp = listAry.optJSONObject(k);
						ListItemBean item = parseListItem(temp, 0);
						if (item.type <= 10) {
							lItems.add(item);
						}
					}
					result.items = lItems;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析列表数据
	 * 
	 * @param msg
	 * @return
	 */
	public static ChannelListBean parseListResult(String msg) {
		// Logs the raw msg, then at status 1 reads data.list as book records through
		// parseBookItem. nextUrl is kept for loading the next page. If data is absent at status 1,
		// the exception is caught and null is returned instead of the envelope.
		ChannelListBean result = null;
		Logger.error("ResultHandler", "msg-->" + msg);
		if (msg == null) {
			return result;
		}
		try {
			ChannelListBean item = new ChannelListBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");

			if (item.status == 1) {
				JSONObject dataJson = jsonObject.optJSONObject("data");
				JSONArray array = dataJson.optJSONArray("list");
				int length = array == null ? 0 : array.length();
				List lItems = new ArrayList();
				for (int i = 0; i < length; i++) {
					JSONObject temp = array.optJSONObject(i);
					ContentBean subItem = parseBookItem(temp);
					lItems.add(subItem);
				}
				item.items = lItems;
				item.nextUrl = dataJson.optString("nextUrl");
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取region
	 * 
	 * @param json
	 * @return
	 */
	private static ShareBean parseRegion(JSONObject json) {
		// Copies only name and code. parseLocalList calls it for the province, city and district
		// levels.
		ShareBean item = new ShareBean();
		item.name = json.optString("name");
		item.code = json.optString("code");
		return item;
	}

	/**
	 * 书籍详细信息
	 * 
	 * @param msg
	 * @return
	 */
	public static SectionBean parseBookDetail(String msg) {
		// SectionBean is reused as an envelope: sectionId holds status and sectionName holds
		// error. detail is filled from data only at status 1. A missing data object at status 1
		// throws inside parseBookItem, and null is returned.
		SectionBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			SectionBean item = new SectionBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.sectionId = jsonObject.optInt("status");
			item.sectionName = jsonObject.optString("error");

			if (item.sectionId == 1) {
				JSONObject temp = jsonObject.optJSONObject("data");
				item.detail = parseBookItem(temp);
			}

			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析连接
	 * 
	 * @param json
	 * @return
	 */
	private static TopicBean parseLinkEntry(JSONObject json) {
		// Keys are stored in differently named fields: title goes to name, icon to url, action to
		// icon and news, read as an int, to count. Readers of TopicBean from this method must use
		// those fields.
		TopicBean item = new TopicBean();
		item.name = json.optString("title");
		item.url = json.optString("icon");
		item.icon = json.optString("action");
		item.count = json.optInt("news");
		return item;
	}

	private static ListItemSubMediaBean parseMediaEntry(JSONObject json) {
		// Reads one media object. The json argument must be non-null. When mUrl is empty it is set
		// to url, so mUrl is never empty unless url is empty too.
		ListItemSubMediaBean item = new ListItemSubMediaBean();
		item.height = json.optInt("h");
		item.width = json.optInt("w");
		item.id = json.optString("id");
		item.url = json.optString("url");
		item.mUrl = json.optString("mUrl");
		item.type = json.optInt("type");
		item.target = json.optString("target");
		item.action = json.optInt("action");
		item.des = json.optString("des");
		if (TextUtils.isEmpty(item.mUrl)) {
			item.mUrl = item.url;
		}
		return item;
	}

	/**
	 * 解析子专题
	 * 
	 * @param json
	 * @return
	 */
	private ShelfBean parseSubSection(JSONObject json) {
		// Rows are built with listType 0 and, unlike parseSection, are not filtered by type, so
		// rows with type above 10 stay in as ItemTypeNoImg. type is always set to 2.
		ShelfBean result = new ShelfBean();
		result.name = json.optString("name");

		JSONArray array = json.optJSONArray("list");
		int length = array == null ? 0 : array.length();
		if (length > 0) {
			List items = new ArrayList();
			for (int i = 0; i < length; i++) {
				JSONObject item = array.optJSONObject(i);
				items.add(parseListItem(item, 0));
			}
			result.items = items;
		}

		result.type = 2;
		return result;
	}

	/**
	 * 解析评论数据
	 * 
	 * @param msg
	 * @return
	 */
	public static CommentBean parseCommentList(String msg) {
		// At status 1 the result is replaced by the comment parsed from data, with status and
		// error copied onto it. For any other status only the envelope comes back. A missing data
		// object at status 1 throws in parseComment, and null is returned.
		CommentBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			CommentBean item = new CommentBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");

			if (item.status == 1) {
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				CommentBean comment = parseComment(dataJsonObject);
				comment.status = item.status;
				comment.error = item.error;
				item = comment;
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析分页评论列表
	 * 
	 * @param msg
	 * @return
	 */
	public static SubjectBean parseCommentPage(String msg) {
		// At status 1 the comments are read from data.list, along with the paging and praise
		// values. comments stays unset for an empty list. If data itself is absent,
		// dataJsonObject.optJSONArray throws and null is returned.
		SubjectBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			SubjectBean item = new SubjectBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");

			if (item.status == 1) {
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				JSONArray array = dataJsonObject.optJSONArray("list");
				int lsLength = array == null ? 0 : array.length();
				if (lsLength > 0) {
					List comments = new ArrayList();
					for (int i = 0; i < lsLength; i++) {
						comments.add(parseComment(array.optJSONObject(i)));
					}
					item.comments = comments;
				}
				item.nextUrl = dataJsonObject.optString("nextUrl");
				item.total = dataJsonObject.optInt("total");
				item.praise = dataJsonObject.optInt("praise");
				item.praiseCount = dataJsonObject.optInt("praiseCount");
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null for null input, so callers may pass an optional object directly. eId is stored
	 * as id and sName as shortName. mediaUrl is set only when a media object exists.
	 */
	private static BookData parseEnterprise(JSONObject dataJsonObject) {
		BookData item = null;
		if (dataJsonObject != null) {
			item = new BookData();
			item.id = dataJsonObject.optString("eId");
			item.name = dataJsonObject.optString("eName");
			item.logo = dataJsonObject.optString("logo");
			JSONObject mediaJsonObject = dataJsonObject.optJSONObject("media");
			if (mediaJsonObject != null) {
				item.mediaUrl = mediaJsonObject.optString("url");
			}
			item.color = dataJsonObject.optString("color");
			item.industryId = dataJsonObject.optString("industryId");
			item.shortName = dataJsonObject.optString("sName");
			item.expired = dataJsonObject.optInt("expired");
			item.type = dataJsonObject.optInt("type");
		}
		return item;
	}

	/**
	 * 解析期刊
	 * 
	 * @param json
	 * @return
	 */
	private CityEntryBean parseMagazineSection(JSONObject json) {
		// Builds a home section with two parts. The magazine block gives the title and a list of
		// books. The articles block, or the special block when articles is absent, gives the
		// subtitle and the article rows in detail. Either part may be missing.
		CityEntryBean result = new CityEntryBean();

		JSONObject magazineJson = json.optJSONObject("magazine");
		if (magazineJson != null) {
			result.title = magazineJson.optString("name");
			JSONArray magazineAry = magazineJson.optJSONArray("list");
			int magazineAryLength = magazineAry == null ? 0 : magazineAry
					.length();
			if (magazineAryLength > 0) {
				List magazineSubs = new ArrayList();
				for (int j = 0; j < magazineAryLength; j++) {
					JSONObject subJson = magazineAry.optJSONObject(j);
					ContentBean subItem = parseBookItem(subJson);

					magazineSubs.add(subItem);
				}
				result.items = magazineSubs;
			}
		}

		// 加载新闻
		JSONObject specialJsonObject = json.optJSONObject("articles");
		// articles takes priority; special is read only when articles is absent. When both exist,
		// special is ignored.
		if (specialJsonObject == null) {
			specialJsonObject = json.optJSONObject("special");
		}
		if (specialJsonObject != null) {
			result.subtitle = specialJsonObject.optString("name");
			JSONArray specialAry = specialJsonObject.optJSONArray("list");
			int specialAryLength = specialAry == null ? 0
					: specialAry.length();
			if (specialAryLength > 0) {
				ArticleInfoBean detail = new ArticleInfoBean();
				List items = new ArrayList();
				List lItemsTypeOne = new ArrayList();
				List lItemsTypeSeven = new ArrayList();
				// Rows use listType 1 and are not filtered by type. All rows go into items. Type 1
				// rows also go into typeOneItems, and types 7 and 8 into typeSevenItems. The same
				// ListItemBean objects appear in both lists.
				for (int i = 0; i < specialAryLength; i++) {
					JSONObject temp = specialAry.optJSONObject(i);
					ListItemBean item = parseListItem(temp, 1);

					items.add(item);
					if (item.type == 1) {
						lItemsTypeOne.add(item);
					} else if (item.type == 7 || item.type == 8) {
						lItemsTypeSeven.add(item);
					}
				}
				detail.items = items;
				detail.typeOneItems = lItemsTypeOne;
				detail.typeSevenItems = lItemsTypeSeven;
				result.detail = detail;
			}
		}

		return result;
	}

	/**
	 * 获取用户列表
	 * 
	 * @param msg
	 * @return
	 */
	public static GroupBean parseUserList(String msg) {
		// At status 1 the users are read from data.list as avatar, uid and username, and nextUrl
		// and total are kept for paging. If data is absent, the optString for nextUrl throws and
		// the catch returns null.
		GroupBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			GroupBean item = new GroupBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");

			if (item.status == 1) {
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				JSONArray array = dataJsonObject == null ? null
						: dataJsonObject.optJSONArray("list");
				int lsLength = array == null ? 0 : array.length();
				if (lsLength > 0) {
					List users = new ArrayList();
					for (int i = 0; i < lsLength; i++) {
						UserBean user = new UserBean();
						JSONObject json = array.optJSONObject(i);
						user.avatar = json.optString("avatar");
						user.uid = json.optString("uid");
						user.username = json.optString("username");
						users.add(user);
					}
					item.users = users;
				}
				item.nextUrl = dataJsonObject.optString("nextUrl");
				item.total = dataJsonObject.optInt("total");
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取订单列表
	 * 
	 * @param msg
	 * @return
	 */
	public static TagListBean parseOrderList(String msg) {
		// At status 1 each data.list entry becomes a BuyRecordItem. A missing data object throws
		// on the chained call, and null is returned.
		TagListBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			TagListBean item = new TagListBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");

			if (item.status == 1) {
				JSONArray array = jsonObject.optJSONObject("data")
						.optJSONArray("list");
				int lsLength = array == null ? 0 : array.length();
				List orders = new ArrayList();
				for (int i = 0; i < lsLength; i++) {
					BuyRecordItem order = new BuyRecordItem();
					JSONObject json = array.optJSONObject(i);
					order.id = json.optString("_id");
					order.item = json.optString("item");
					order.price = json.optString("price");
					order.uid = json.optString("uid");
					order.status = json.optInt("status");
					order.date = json.optString("date");
					order.name = json.optString("name");
					orders.add(order);
				}
				item.items = orders;
				// nextUrl is read from the top-level object, not from data.
				item.nextUrl = jsonObject.optString("nextUrl");
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析会员信息
	 */
	public static ArticleBean2 parseVipInfo(String msg) {
		// ArticleBean2 is reused: id holds status, title error, summary data.title, cover the
		// current level, date its endTime and url its last value. getInt throws when status is
		// absent or not numeric, so such a reply gives null, as does any other exception.
		ArticleBean2 item = null;
		if (msg != null) {

			try {
				item = new ArticleBean2();
				JSONObject jsonObject = new JSONObject(msg);
				item.id = jsonObject.getInt("status");
				item.title = jsonObject.optString("error");
				if (item.id == 1) {
					JSONObject dataJson = jsonObject.optJSONObject("data");
					item.summary = dataJson.optString("title");
					JSONObject currentJson = dataJson.optJSONObject("current");
					if (currentJson != null) {
						item.cover = currentJson.optString("level");
						item.date = currentJson.optString("endTime");
						item.url = currentJson.optString("last");
					}

					JSONArray vipArray = dataJson.optJSONArray("vip");

					if (vipArray != null
							&& vipArray.length() != 0) {
						// Each vip entry becomes a LinkBean. The productid key is read in lower
						// case into productId. items stays unset when vip is absent or empty.
						List items = new ArrayList();
						for (int i = 0; i < vipArray.length(); ++i) {
							LinkBean bean = new LinkBean();
							JSONObject json = vipArray.optJSONObject(i);
							bean.productId = json.optString("productid");
							bean.name = json.optString("name");
							bean.des = json.optString("des");

							items.add(bean);
						}
						item.items = items;
					}
				}
			} catch (Exception e) {
				item = null;
			}
		}

		return item;
	}

	/**
	 * 企业列表
	 * 
	 * @param msg
	 * @return
	 */
	public static ListingBean parseEnterpriseList(String msg) {
		// Does not check status. It always reads data.list, so a reply without data throws and
		// gives null. Each entry goes through parseEnterprise, which gives null for a non-object
		// entry, so items may contain nulls.
		if (msg != null) {
			ListingBean item;
			try {
				JSONObject jsonObject = new JSONObject(msg);
				item = new ListingBean();
				item.status = jsonObject.optInt("status");
				item.error = jsonObject.optString("error");

				JSONObject dataJson = jsonObject.optJSONObject("data");
				JSONArray array = dataJson.optJSONArray("list");
				int length = array == null ? 0 : array.length();
				List items = new ArrayList();
				for (int i = 0; i < length; ++i) {
					JSONObject mJson = array.optJSONObject(i);
					BookData bean = parseEnterprise(mJson);
					items.add(bean);
				}
				item.nextUrl = dataJson.optString("nextUrl");
				item.items = items;
				return item;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析用户信息
	 */
	public static UserBean parseUserInfo(String msg) {
		// A null msg or any exception gives null. At status 0 only status and error are filled.
		// For any other status data must exist, or the first optString throws and the catch
		// returns null.
		UserBean item = null;
		if (msg != null) {
			try {
				item = new UserBean();
				JSONObject jsonObject = new JSONObject(msg);
				item.status = jsonObject.optInt("status");
				item.error = jsonObject.optString("error");

				// status 2: a sign-in the server knows but that still needs a bound phone
				if (item.status != 0) {
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");

					item.uid = dataJsonObject.optString("accountId");
					item.username = dataJsonObject.optString("username");
					item.tel = dataJsonObject.optString("tel");
					item.nickname = dataJsonObject.optString("nickname");
					item.password = dataJsonObject.optString("password");
					item.balance = dataJsonObject.optString("balance");
					item.avatar = dataJsonObject.optString("avatar");
					item.isBind = dataJsonObject.optInt("isBind");
					item.name = dataJsonObject.optString("realname");
					item.isVip = dataJsonObject.optString("isVip");
					item.vipTime = dataJsonObject.optString("vipTime");
					item.invitation = dataJsonObject.optString("invitation");
					item.level = dataJsonObject.optString("level");
					JSONObject menuJson = dataJsonObject.optJSONObject("menu");
					if (menuJson != null) {
						item.menuTab = menuJson.optString("tab");
						item.menuMy = menuJson.optString("my");
						item.menuIdentify = menuJson.optString("identify");
						item.menuShareName = menuJson.optString("shareName");
					}
					item.success = dataJsonObject.optInt("success");
					JSONObject enterpriseJson = dataJsonObject
							.optJSONObject("enterprise");
					// When enterprise has a card, its realname replaces the name taken from
					// data.realname above, and the card's title, email, tel and boss fill the card
					// fields.
					if (enterpriseJson != null) {
						item.enterprise = parseEnterprise(enterpriseJson);
						JSONObject cardJson = enterpriseJson.optJSONObject("card");
						if (cardJson != null) {
							item.name = cardJson.optString("realname");
							item.title = cardJson.optString("title");
							item.engName = cardJson.optString("engName");
							item.email = cardJson.optString("email");
							item.cardTel = cardJson.optString("tel");
							item.boss = cardJson.optInt("boss");
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				item = null;
			}
		}

		return item;
	}

	/**** 解析获取企业卡 ***/
	public static CompanyCardInfo parseCoupon(String msg) {
		// status and error are always copied. The card fields are read from data whenever it
		// exists, whatever the status. A parse failure gives null.
		CompanyCardInfo item = null;
		if (msg != null) {

			try {
				item = new CompanyCardInfo();
				JSONObject jsonObject = new JSONObject(msg);
				item.status = jsonObject.optInt("status");
				item.error = jsonObject.optString("error");
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				if (dataJsonObject != null) {
					item.name = dataJsonObject.optString("name");
					item.price = dataJsonObject.optString("price");
					item.des = dataJsonObject.optString("des");
					item.type = dataJsonObject.optString("type");
					item.num = dataJsonObject.optInt("num");
					item.isUsed = dataJsonObject.optInt("isUsed");
					item.validationDate = dataJsonObject.optString("validationDate");
				}
			} catch (Exception e) {
				e.printStackTrace();
				item = null;
			}
		}

		return item;
	}

	/**
	 * 解析操作结果
	 * 
	 * @param msg
	 * @return
	 */
	public static PageBean parseSuccessResult(String msg) {
		// Logs the raw msg. data is required: without it, dataJson.optInt throws and null is
		// returned even when status and error were read.
		PageBean result = null;
		Logger.error("mg", "result: " + msg);
		if (msg == null) {
			return result;
		}
		try {
			PageBean item = new PageBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");
			JSONObject dataJson = jsonObject.optJSONObject("data");
			item.success = dataJson.optInt("success");
			item.count = dataJson.optInt("count");
			item.type = dataJson.optInt("type");

			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析支付参数
	 * 
	 * @param msg
	 * @return
	 */
	public static ItemBean parseAlipayPay(String msg) {
		// ItemBean is reused: id holds status, title error, subtitle the alipay value and url the
		// params value. As with the other methods, a missing data object gives null.
		ItemBean result = null;
		// 支付参数含签名，不写入日志
		Logger.error("mg", "result received: " + (msg != null));
		if (msg == null) {
			return result;
		}
		try {
			ItemBean item = new ItemBean();
			JSONObject jsonObject = new JSONObject(msg);
			item.id = jsonObject.optInt("status");
			item.title = jsonObject.optString("error");
			JSONObject dataJson = jsonObject.optJSONObject("data");
			item.subtitle = dataJson.optString("alipay");
			item.url = dataJson.optString("params");

			// 微信支付
			JSONObject weChatParam = dataJson.optJSONObject("wechat");
			// The WeChat block is copied into ItemDetailBean fields: appid to name, noncestr to
			// date, package to summary, partnerid to author, prepayid to cover, sign to tag and
			// timestamp to link. detail stays unset when wechat is absent.
			if (weChatParam != null) {
				ItemDetailBean wechat = new ItemDetailBean(Objects.requireNonNull(item));
				wechat.name = weChatParam.optString("appid");
				wechat.date = weChatParam.optString("noncestr");
				wechat.summary = weChatParam.optString("package");
				wechat.author = weChatParam.optString("partnerid");
				wechat.cover = weChatParam.optString("prepayid");
				wechat.tag = weChatParam.optString("sign");
				wechat.link = weChatParam.optString("timestamp");

				item.detail = wechat;
			}

			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析用户状态信息
	 * 
	 * @param msg
	 * @return
	 */
	public static DeleteResult parseUserStatus(String msg) {
		// Logs the raw msg. The status fields are read from data when it exists, whatever the
		// status. The account balance and VIP fields come only from a nested account object.
		DeleteResult result = null;
		Logger.error("mg", "result: " + msg);
		if (msg == null) {
			return result;
		}
		try {
			DeleteResult item = new DeleteResult();
			JSONObject jsonObject = new JSONObject(msg);
			item.status = jsonObject.optInt("status");
			item.error = jsonObject.optString("error");
			JSONObject dataJson = jsonObject.optJSONObject("data");

			if (dataJson != null) {
				item.state = dataJson.optInt("state");
				item.registered = dataJson.optInt("registered");
				item.commentCount = dataJson.optInt("commentCount");
				item.isFavorite = dataJson.optInt("isFavorite");
				JSONObject accountJson = dataJson.optJSONObject("account");
				if (accountJson != null) {
					item.balance = accountJson.optString("balance");
					item.isVip = accountJson.optString("isVip");
					item.vipTime = accountJson.optString("vipTime");
				}
				item.success = dataJson.optInt("success");
				item.message = dataJson.optString("message");
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * <br>
	 * 函数功能：解析首页内容
	 * 
	 * @param msg
	 * @return
	 */
	public final CategoryBean parseHomeData(String msg) {
		// CategoryBean is reused: id holds status and name holds error. At status 1 the data's ad
		// media, magazineNumber and sections are read. A missing data object at status 1 throws
		// and gives null. This is an instance method because section parsing reaches
		// parseListItem.
		CategoryBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject(msg);
			CategoryBean item = new CategoryBean();
			item.id = jsonObject.optInt("status");
			item.name = jsonObject.optString("error");

			if (item.id == 1) {
				JSONObject dataJson = jsonObject.optJSONObject("data");

				// Ad entries go through parseMediaEntry without the type filter and are stored in
				// children. children stays unset when ad is absent or empty.
				JSONArray adArray = dataJson.optJSONArray("ad");
				int adAryLength = adArray == null ? 0 : adArray.length();
				if (adAryLength > 0) {
					List adMedias = new ArrayList();
					for (int k = 0; k < adAryLength; k++) {
						JSONObject temp = adArray.optJSONObject(k);
						ListItemSubMediaBean mediaItem = parseMediaEntry(temp);
						adMedias.add(mediaItem);
					}
					item.children = adMedias;
				}

				item.count = dataJson.optInt("magazineNumber");
				JSONArray jsonArray = dataJson.optJSONArray("section");
				int length = jsonArray == null ? 0 : jsonArray.length();
				if (length > 0) {
					List list = new ArrayList();
					for (int i = 0; i < length; i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						// A section with a magazine title is kept only if it has at least one
						// book. A section without a title is always kept. For example, title
						// "Issues" with 0 books is dropped, while an untitled section with only
						// articles stays.
						CityEntryBean section = parseMagazineSection(json);
						// 有期刊标题的分区只在有期刊时加入
						if (!TextUtils.isEmpty(section.title)) {
							if (section.items != null && section.items.size() > 0) {
								list.add(section);
							}
						} else {
							list.add(section);
						}
					}
					item.items = list;
				}
			}
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * <br>
	 * 函数功能：解析专题内容
	 * 
	 * @param msg
	 * @return
	 */
	public final ShelfBean parseSectionResult(String msg) {
		// An empty or null msg gives null. Each data row is built with listType 2, so every row
		// with type 10 or less is ItemTypeOnlyTitle. Rows with type above 10 are not dropped here.
		// status and error are set after the data is read, so they also reach non-1 replies.
		ShelfBean result = null;
		if (TextUtils.isEmpty(msg)) {
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject(msg);
			ShelfBean item = new ShelfBean();
			int status = jsonObject.optInt("status");
			if (status == 1) {

				JSONArray array = jsonObject.optJSONArray("data");
				int length = array == null ? 0 : array.length();

				if (length > 0) {
					List lItems = new ArrayList();
					for (int i = 0; i < length; i++) {
						JSONObject temp = array.optJSONObject(i);
						ListItemBean listBean = parseListItem(temp, 2);
						lItems.add(listBean);
					}
					item.items = lItems;
				}
			}
			item.status = status;
			item.error = jsonObject.optString("error");
			result = item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析互动页
	 * 
	 * @param msg
	 * @param displaymode
	 *            为 3 时相邻条目相同的时间只显示一次
	 * @return
	 */
	public final NoticeBean parseInteraction(String msg, int displaymode) {
		// getInt throws when status is absent, and the catch turns every failure into null. Note
		// that the bean created before the try is replaced there, so a failed parse never returns
		// a partial bean.
		NoticeBean result = null;
		if (msg == null) {
			return result;
		}
		result = new NoticeBean();
		try {
			JSONObject jsonObject = new JSONObject(msg);
			result.status = jsonObject.getInt("status");
			result.error = jsonObject.optString("error");
			if (result.status == 1) {
				JSONObject dataJson = jsonObject.optJSONObject("data");
				// At status 1 a fresh bean is built and marked with the category "interaction".
				// The list, nextUrl, des and user are filled only when data exists.
				result = new NoticeBean();
				result.status = 1;
				result.error = jsonObject.optString("error");
				result.category = "interaction";
				if (dataJson != null) {
					JSONArray array = dataJson == null ? null : dataJson
							.optJSONArray("list");
					int length = array == null ? 0 : array.length();
					if (length > 0) {
						List lItems = new ArrayList();

						// timeTemp carries the last label shown into parseFeedItem. It is updated
						// only in displaymode 3 and only from non-empty labels, so a suppressed
						// label keeps the earlier one. For example, labels Today, Today, Yesterday
						// become Today, null, Yesterday. In other modes it stays null and every
						// label is shown.
						String timeTemp = null;
						for (int m = 0; m < length; m++) {
							JSONObject temp = array.optJSONObject(m);

							DetailBean item = parseFeedItem(temp, timeTemp);
							if (!TextUtils.isEmpty(item.formattedDate)
									&& displaymode == 3) {
								timeTemp = item.formattedDate;
							}
							// Posts with a type above 6 are dropped after parsing, so they still
							// advance timeTemp. A dropped post can therefore hide the label of the
							// next kept post.
							if (item.type <= 6) {
								lItems.add(item);
							}
						}
						result.items = lItems;
					}

					result.nextUrl = dataJson.optString("nextUrl");
					result.desc = dataJson.optString("des");
					JSONObject userJson = dataJson.optJSONObject("user");
					if (userJson != null) {
						UserBean user = new UserBean();
						user.uid = userJson.optString("uid");
						user.nickname = userJson.optString("nickname");
						user.title = userJson.optString("title");
						user.avatar = userJson.optString("avatar");
						result.user = user;
					}
				}
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * <br>
	 * 函数功能：解析专题列表内容
	 * 
	 * @param msg
	 * @return
	 */
	public final ShelfBean parseSectionDetail(String msg) {
		// At status 1 the item is replaced by parseSubSection(data), whose type is 2. status and
		// error are then set on whichever bean remains. Any exception is swallowed and null is
		// returned.
		ShelfBean result = null;
		if (msg == null) {
			return result;
		}
		try {
			ShelfBean item = new ShelfBean();
			JSONObject jsonObject = new JSONObject(msg);
			int status = jsonObject.optInt("status");
			if (status == 1) {
				JSONObject json = jsonObject.optJSONObject("data");
				item = parseSubSection(json);
			}
			item.error = jsonObject.optString("error");
			item.status = status;
			result = item;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取期刊目录和特刊、文章专辑目录信息
	 */
	public final TopicBean2 parseMagazineDetail(String msg) {
		// At status 1 the data fields, the grouped list and the media are read. For other statuses
		// only status and error are set. Any failure, including a missing data object at status 1,
		// gives null.
		TopicBean2 result = null;
		if (msg != null) {

			try {

				result = new TopicBean2();
				JSONObject jsonobject = new JSONObject(msg);
				int status = jsonobject.optInt("status");
				if (status == 1) {
					JSONObject data = jsonobject.optJSONObject("data");
					result.aId = data.optString("aId");
					result.type = data.optInt("type");
					result.title = data.optString("title");
					result.subTitle = data.optString("subTitle");
					result.date = data.optString("date");
					result.summary = data.optString("summary");
					JSONArray array = data.optJSONArray("list");
					// Each group is parsed by parseListItemBean and kept in sections. Its type-1
					// and type-7 rows are also appended, in group order, to flat lists spanning
					// all groups. Those lists are empty rather than null when the list array
					// exists.
					if (array != null) {
						result.sections = new ArrayList<ArticleInfoBean>();
						result.type7Items = new ArrayList<ListItemBean>();
						result.type1Items = new ArrayList<ListItemBean>();
						for (int i = 0; i < array.length(); ++i) {
							JSONObject json = array.optJSONObject(i);
							ArticleInfoBean bean = parseListItemBean(json);
							result.sections.add(bean);
							if (bean.typeSevenItems != null) {
								result.type7Items.addAll(bean.typeSevenItems);
							}
							if (bean.typeOneItems != null) {
								result.type1Items.addAll(bean.typeOneItems);
							}

						}
					}
					JSONArray mediaAry = data.optJSONArray("media");
					if (mediaAry != null) {
						result.media = new ArrayList<ListItemSubMediaBean>();
						// Media here are not filtered by type. media stays null when the key is
						// absent.
						for (int i = 0; i < mediaAry.length(); i++) {
							ListItemSubMediaBean item = parseMediaEntry(mediaAry
									.optJSONObject(i));
							result.media.add(item);
						}

					}
				}
				result.error = jsonobject.optString("error");
				result.status = status;

			} catch (Exception e) {
				result = null;
			}

		}
		return result;

	}

	/**
	 * 解析目录中的一个分组
	 * 
	 * @param json
	 * @return
	 */
	private ArticleInfoBean parseListItemBean(JSONObject json) {
		// Rows use listType 0 and are not filtered by type. Only type 1 goes into typeOneItems and
		// only type 7 into typeSevenItems; type 8 is not grouped here. Nothing is set when the
		// list is empty.
		ArticleInfoBean result = new ArticleInfoBean();
		result.name = json.optString("name");

		JSONArray array = json.optJSONArray("list");
		int length = array == null ? 0 : array.length();
		if (length > 0) {
			List items = new ArrayList();
			List lItemsTypeOne = new ArrayList();
			List lItemsTypeSeven = new ArrayList();
			for (int i = 0; i < length; i++) {
				JSONObject temp = array.optJSONObject(i);
				ListItemBean item = parseListItem(temp, 0);
				items.add(item);
				if (item.type == 1) {
					lItemsTypeOne.add(item);
				} else if (item.type == 7) {
					lItemsTypeSeven.add(item);
				}
			}
			result.items = items;
			result.typeOneItems = lItemsTypeOne;
			result.typeSevenItems = lItemsTypeSeven;
		}
		return result;
	}

	/**
	 * 解析本地列表数据
	 * 
	 * @param msg
	 * @return
	 */
	public final ArticleInfoBean parseLocalList(String msg) {
		// getInt throws when status is absent, and any failure gives null. At status 1 a missing
		// data object also gives null. Otherwise the local and news rows, sections, paging, region
		// and weather are assembled.
		ArticleInfoBean result = null;
		Logger.error("ResultHandler", "getListItemBeanByLocal " + msg);
		if (msg == null) {
			return result;
		}
		try {
			result = new ArticleInfoBean();
			JSONObject jsonObject = new JSONObject(msg);
			result.status = jsonObject.getInt("status");
			result.error = jsonObject.optString("error");

			if (result.status == 1) {

				JSONObject dataJson = jsonObject.optJSONObject("data");
				if (dataJson == null) {
					return null;
				}
				// The local rows come first and the news rows are appended after them into the
				// same three lists. Rows with type above 10 are dropped, type 1 goes into
				// typeOneItems and type 7 into typeSevenItems.
				JSONArray localArray = dataJson.optJSONArray("local");
				List lItemList = new ArrayList();
				int localArrayLength = localArray == null ? 0 : localArray
						.length();
				List lItemListOne = new ArrayList();
				List lItemListSeven = new ArrayList();
				for (int m = 0; m < localArrayLength; m++) {
					JSONObject temp = localArray.optJSONObject(m);
					ListItemBean item = parseListItem(temp, 0);
					if (item.type <= 10) {
						lItemList.add(item);
						if (item.type == 1) {
							lItemListOne.add(item);
						} else if (item.type == 7) {
							lItemListSeven.add(item);
						}
					}
				}

				JSONArray newsArray = dataJson == null ? null : dataJson
						.optJSONArray("news");
				int newsLength = newsArray == null ? 0 : newsArray.length();
				for (int m = 0; m < newsLength; m++) {
					JSONObject temp = newsArray.optJSONObject(m);
					ListItemBean item = parseListItem(temp, 0);
					if (item.type <= 10) {
						lItemList.add(item);
						if (item.type == 1) {
							lItemListOne.add(item);
						} else if (item.type == 7) {
							lItemListSeven.add(item);
						}
					}
				}
				result.typeOneItems = lItemListOne;
				result.items = lItemList;
				result.typeSevenItems = lItemListSeven;
				
				result.nextUrl = dataJson.optString("nextUrl");
				
				// Each section goes through parseSection, and nulls for unknown types or failures
				// are skipped. sections is set only if at least one section survives.
				JSONArray sectionAry = dataJson == null ? null : dataJson
						.optJSONArray("sections");
				int sectionAryLength = sectionAry == null ? 0 : sectionAry
						.length();
				if (sectionAryLength > 0) {
					List lSections = new ArrayList();
					for (int n = 0; n < sectionAryLength; n++) {
						JSONObject temp = sectionAry.optJSONObject(n);
						ProfileBean section = parseSection(temp);
						if (section != null) {
							lSections.add(section);
						}
					}

					if (lSections.size() > 0) {
						result.sections = lSections;
					}
				}
				// The region code ends as that of the most specific level present. The province
				// code is set first, then the city and district codes replace it when they are not
				// null. The names go into province, city and district. region is set only when geo
				// exists.
				ShareBean region = new ShareBean();

				JSONObject geo = dataJson.optJSONObject("geo");
				if (geo != null) {

					JSONObject province = geo.optJSONObject("province");
					if (province != null) {
						ShareBean tempRegion = parseRegion(province);
						region.code = tempRegion.code;
						region.province = tempRegion.name;
					}
					JSONObject city = geo.optJSONObject("city");
					if (city != null) {
						ShareBean tempRegion = parseRegion(city);
						region.code = tempRegion.code == null ? region.code
								: tempRegion.code;
						region.city = tempRegion.name;
					}
					JSONObject district = geo.optJSONObject("district");
					if (district != null) {
						ShareBean tempRegion = parseRegion(district);
						region.code = tempRegion.code == null ? region.code
								: tempRegion.code;
						region.district = tempRegion.name;
					}
					result.region = region;
				}

				// weather is always set at status 1, left empty when the key is absent. When
				// weather exists it must contain current, or current.optString throws and the
				// whole parse returns null.
				ExtraInfoBean weather = new ExtraInfoBean();
				JSONObject weatherJson = dataJson.optJSONObject("weather");
				if (weatherJson != null) {
					weather.target = weatherJson.optString("target");
					weather.bg = weatherJson.optString("bg");
					weather.pubDate = weatherJson.optString("pubDate");

					JSONObject current = weatherJson.optJSONObject("current");
					weather.city = current.optString("city");
					weather.code = current.optInt("code");
					weather.date = current.optString("date");
					weather.day = current.optString("day");
					weather.humidity = current.optString("humidity");
					weather.name = current.optString("name");
					weather.sunrise = current.optString("sunrise");
					weather.sunset = current.optString("sunset");
					weather.temperature = current.optInt("temperature");
					weather.text = current.optString("text");
					weather.visibility = current.optString("visibility");
					weather.windDirection = current.optString("windDirection");
					weather.windSpeed = current.optString("windSpeed");

					// Each forecast entry becomes a ForecastItem with high and low read as ints.
					// forecast stays unset when the array is absent or empty.
					JSONArray forecastAry = weatherJson.optJSONArray("forecast");
					int forecastAryLength = forecastAry == null ? 0 : forecastAry.length();
					if (forecastAryLength > 0) {
						List lForecast = new ArrayList();
						for (int i = 0; i < forecastAryLength; i++) {
							JSONObject temp = forecastAry.optJSONObject(i);
							ForecastItem item = new ForecastItem();
							item.code = temp.optString("code");
							item.date = temp.optString("date");
							item.day = temp.optString("day");
							item.high = temp.optInt("high");
							item.low = temp.optInt("low");
							item.name = temp.optString("name");
							item.text = temp.optString("text");

							lForecast.add(item);
						}
						weather.forecast = lForecast;
					}
				}
				result.weather = weather;

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * 
	 * <br>函数功能：解析特刊、文章专辑列表及其置顶列表
	 * @param msg
	 * @return
	 */
	public final ArticleInfoBean parseListItems(String msg) {
		// Same flow as parseLocalList, but reads the pinned rows from top and the main rows from
		// lists, the plural key. Failures and a missing data object at status 1 give null.
		ArticleInfoBean result = null;
		Logger.error("ResultHandler", "getListItemBean " + msg);

		if (msg == null) {
			return result;
		}

		try {
			result = new ArticleInfoBean();
			JSONObject jsonObject = new JSONObject(msg);
			result.status = jsonObject.getInt("status");
			result.error = jsonObject.optString("error");

			if (result.status == 1) {

				JSONObject dataJson = jsonObject.optJSONObject("data");
				if (dataJson == null) {
					return null;
				}

				// The pinned rows use listType 0 and drop types above 10. top is always set at
				// status 1, as an empty list when the key is absent.
				JSONArray topList = dataJson.optJSONArray("top");
				int topListLength = topList == null ? 0 : topList
						.length();
				List topListTemp = new ArrayList();
				for (int k = 0; k < topListLength; k++) {
					JSONObject temp = topList.optJSONObject(k);
					ListItemBean item = parseListItem(temp, 0);
					if (item.type <= 10) {
						topListTemp.add(item);
					}
				}
				result.top = topListTemp;

				JSONArray localArray = dataJson.optJSONArray("lists");
				int localArrayLength = localArray == null ? 0 : localArray
						.length();
				List lItemList = new ArrayList();
				List lItemListOne = new ArrayList();
				List lItemListSeven = new ArrayList();
				for (int m = 0; m < localArrayLength; m++) {
					JSONObject temp = localArray.optJSONObject(m);
					ListItemBean item = parseListItem(temp, 0);
					if (item.type <= 10) {
						lItemList.add(item);
						if (item.type == 1) {
							lItemListOne.add(item);
						} else if (item.type == 7) {
							lItemListSeven.add(item);
						}
					}
				}

				result.typeOneItems = lItemListOne;
				result.items = lItemList;
				result.typeSevenItems = lItemListSeven;
				result.nextUrl = dataJson.optString("nextUrl");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * 解析互动栏目列表
	 * 
	 * @param msg
	 * @return
	 */
	public final ColumnListBean parseHomeFeed(String msg) {
		// Builds the interaction home screen. Entry links come through parseLinkEntry. Each list
		// block is mapped to an InteractionItemType and carries its own feed posts. getInt on
		// status and any other failure give null.
		ColumnListBean result = null;
		if (msg != null) {
			result = new ColumnListBean();
			try {
				JSONObject jsonObject = new JSONObject(msg);
				result.status = jsonObject.getInt("status");
				result.error = jsonObject.optString("error");
				if (result.status == 1) {
					JSONObject dataJson = jsonObject.optJSONObject("data");
					result.title = dataJson.optString("title");
					JSONArray topicArray = dataJson.optJSONArray("enter");
					if (topicArray != null) {
						List topics = new ArrayList();
						for (int i = 0; i < topicArray.length(); i++) {
							JSONObject json = topicArray.optJSONObject(i);
							TopicBean item = parseLinkEntry(json);
							topics.add(item);
						}
						result.enterList = topics;
					}

					JSONArray array = dataJson.optJSONArray("list");

					if (array != null
							&& array.length() != 0) {
						List lList = new ArrayList();
						for (int i = 0; i < array.length(); ++i) {
							NoticeBean bean = new NoticeBean();
							JSONObject json = array.optJSONObject(i);
							int type2 = json.optInt("type");
							InteractionItemType itemType = InteractionItemType.ItemTypeNo;
							// Types 1, 4 and 5 map to Infor, 2 to HuDong, 3 to PhotoWall and 6 to
							// Message. Any other type stays ItemTypeNo, and the block is skipped
							// without reading its fields.
							switch (type2) {
							case 1:
							case 4:
							case 5:
								itemType = InteractionItemType.ItemTypeInfor;
								break;
							case 2:
								// 互动条目
								itemType = InteractionItemType.ItemTypeHuDong;
								break;
							case 3:
								// 图墙
								itemType = InteractionItemType.ItemTypePhotoWall;
								break;
							case 6:
								itemType = InteractionItemType.ItemTypeMessage;
								break;
							default:
								break;
							}
							bean.itemType = itemType;
							if (bean.itemType != InteractionItemType.ItemTypeNo) {
								bean.type = type2;
								bean.title = json.optString("title");
								bean.tagId = json.optString("tagId");
								bean.icon = json.optString("icon");
								JSONArray contentList = json.optJSONArray("list");
								int count = contentList == null ? 0
										: contentList.length();
								List list = new ArrayList();
								int m = 0;
								// Only inner posts whose own type is below 5 are parsed, with a
								// null previousTime so every date label is shown. An entry that is
								// not an object throws, and the whole parse returns null.
								while (m < count) {
									JSONObject je = contentList.optJSONObject(m);
									if (je.optInt("type") < 5) {
										DetailBean feed = parseFeedItem(je, null);
										list.add(feed);
									}
									m++;
								}
								
								bean.items = list;
								
								// 没有内容的信息条目不加入列表
								if(bean.itemType != InteractionItemType.ItemTypeInfor || count != 0){
									lList.add(bean);
								}
								
							}

						}
						result.items = lList;
					}
				}
			} catch (Exception e) {
				result = null;
			}

		}

		return result;
	}

	/**
	 * 图墙内容
	 * 
	 * @param msg
	 * @return
	 */
	public final SearchBean parsePhotoWall(String msg) {
		// At status 1 the title, the photo posts from photos.list and three link arrays from
		// sections are read. The links go through parseLinkEntry into communication, enterprise
		// and organization. Each part is set only when its key exists. getInt on status and any
		// failure give null.
		SearchBean result = null;
		if (msg != null) {
			result = new SearchBean();
			try {
				JSONObject jsonObject = new JSONObject(msg);
				result.status = jsonObject.getInt("status");
				result.error = jsonObject.optString("error");
				if (result.status == 1) {
					JSONObject dataJson = jsonObject.optJSONObject("data");
					result.title = dataJson.optString("title");
					JSONObject photoJson = dataJson.optJSONObject("photos");
					if (photoJson != null) {
						JSONArray photoArray = photoJson.optJSONArray("list");
						int length = photoArray == null ? 0 : photoArray
								.length();
						List photos = new ArrayList();
						for (int i = 0; i < length; i++) {
							JSONObject json = photoArray.optJSONObject(i);
							DetailBean feed = parseFeedItem(json, null);
							photos.add(feed);
						}
						result.photos = photos;
					}
					JSONObject sectionJson = dataJson.optJSONObject("sections");
					if (sectionJson != null) {
						JSONArray track = sectionJson.optJSONArray("communication");
						if (track != null) {
							List topics = new ArrayList();
							for (int i = 0; i < track.length(); i++) {
								JSONObject json = track.optJSONObject(i);
								TopicBean topic = parseLinkEntry(json);
								topics.add(topic);
							}
							result.communication = topics;
						}

						JSONArray topicArray = sectionJson
								.optJSONArray("enterprise");
						if (topicArray != null) {
							List topics = new ArrayList();
							for (int i = 0; i < topicArray.length(); i++) {
								JSONObject json = topicArray.optJSONObject(i);
								TopicBean topic = parseLinkEntry(json);
								topics.add(topic);
							}
							result.enterprise = topics;
						}

						JSONArray topicArray2 = sectionJson
								.optJSONArray("organization");
						if (topicArray2 != null) {
							List topics = new ArrayList();
							for (int i = 0; i < topicArray2.length(); i++) {
								JSONObject json = topicArray2.optJSONObject(i);
								TopicBean topic = parseLinkEntry(json);
								topics.add(topic);
							}
							result.organization = topics;
						}

					}
				}
			} catch (Exception e) {
				result = null;
			}

		}

		return result;
	}

	/**
	 * 互动列表
	 * 
	 * @param msg
	 * @return
	 */
	public final CityGroupBean parseInteractList(String msg) {
		// CityGroupBean is reused: id holds status, code error, cities the comments from
		// data.list, items the feed posts from data.interactList and groupName the nextUrl. getInt
		// on status and any failure give null.
		CityGroupBean result = null;
		if (msg != null) {
			result = new CityGroupBean();

			try {
				JSONObject jsonObject = new JSONObject(msg);
				result.id = jsonObject.getInt("status");
				result.code = jsonObject.optString("error");

				if (result.id == 1) {
					JSONObject dataJson = jsonObject.optJSONObject("data");
					if (dataJson != null) {
						JSONArray array = dataJson.optJSONArray("list");
						int length = array == null ? 0 : array.length();
						if (length > 0) {
							List lItems = new ArrayList();
							for (int m = 0; m < length; m++) {
								JSONObject temp = array.optJSONObject(m);
								CommentBean citem = parseComment(temp);
								lItems.add(citem);
							}
							result.cities = lItems;
						}

						JSONArray array2 = dataJson.optJSONArray("interactList");
						int length2 = array2 == null ? 0 : array2.length();
						if (length2 > 0) {
							List lItems2 = new ArrayList();
							for (int m = 0; m < length2; m++) {
								JSONObject temp = array2.optJSONObject(m);
								DetailBean item = parseFeedItem(temp, null);
								lItems2.add(item);
							}

							result.items = lItems2;
						}
						result.groupName = dataJson.optString("nextUrl");
					}
				}
			} catch (Exception e) {
				result = null;
			}

		}

		return result;
	}

	/**
	 * 解析列表数据
	 * 
	 * @param msg
	 * @return
	 */
	public final ArticleInfoBean parseHomeList(String msg) {
		ArticleInfoBean result = null;
		Logger.error("ResultHandler", "getListItemBean " + msg);

		if (msg == null) {
			return result;
		}

		try {
			result = new ArticleInfoBean();
			JSONObject jsonObject = new JSONObject(msg);
			result.status = jsonObject.getInt("status");
			result.error = jsonObject.optString("error");

			if (result.status == 1) {

				JSONObject dataJson = jsonObject.optJSONObject("data");
				if (dataJson == null) {
					return null;
				}

				JSONArray topList = dataJson.optJSONArray("top");
				int topListLength = topList == null ? 0 : topList
						.length();
				List topListTemp = new ArrayList();
				for (int k = 0; k < topListLength; k++) {
					JSONObject temp = topList.optJSONObject(k);
					ListItemBean item = parseListItem(temp, 0);
					if (item.type <= 10) {
						topListTemp.add(item);
					}
				}
				result.top = topListTemp;

				JSONArray localArray = dataJson.optJSONArray("list");
				int localArrayLength = localArray == null ? 0 : localArray
						.length();
				List lItemList = new ArrayList();
				List lItemListOne = new ArrayList();
				List lItemListSeven = new ArrayList();
				for (int m = 0; m < localArrayLength; m++) {
					JSONObject temp = localArray.optJSONObject(m);
					ListItemBean item = parseListItem(temp, 0);
					if (item.type <= 10) {
						lItemList.add(item);
						if (item.type == 1 || item.type == 9) {
							lItemListOne.add(item);
						} else if (item.type == 7 || item.type == 8) {
							lItemListSeven.add(item);
						}

					}
				}
				result.typeOneItems = lItemListOne;
				result.items = lItemList;
				result.typeSevenItems = lItemListSeven;
				result.nextUrl = dataJson.optString("nextUrl");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * 解析详情数据
	 * 
	 * @param msg
	 * @return
	 */
	public final DetailBean parseFeedDetail(String msg) {
		// A null msg or any failure gives null. Otherwise status and error give the envelope bean,
		// which is replaced at status 1 when data exists. The replacement parsed from data gets
		// status 1 but not the error string.
		DetailBean result = null;
		if (msg != null) {

			try {
				DetailBean item = new DetailBean();
				JSONObject jsonObject = new JSONObject(msg);
				item.status = jsonObject.getInt("status");

				item.error = jsonObject.optString("error");
				if (item.status == 1) {
					JSONObject dataJson = jsonObject.optJSONObject("data");
					if (dataJson != null) {
						DetailBean detail = parseFeedItem(dataJson, null);
						detail.status = 1;
						result = detail;
					} else {
						result = item;
					}
				} else {
					result = item;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;
	}

	/**
	 * 解析文章数据
	 * 
	 * @param msg
	 * @return
	 */
	public final ArticleBean parseArticle(String msg) {
		// Logs the raw msg, reads the article fields at status 1 and builds the media, related and
		// recommended lists. getInt on status, a missing data object at status 1 or any other
		// failure gives null.
		ArticleBean result = null;
		Logger.error("ResultHandler", "getArticleBean " + msg);
		if (msg == null) {
			return result;
		}

		try {
			result = new ArticleBean();
			JSONObject jsonObject = new JSONObject(msg);
			result.status = jsonObject.getInt("status");
			result.error = jsonObject.optString("error");

			if (result.status == 1) {

				JSONObject dataJson = jsonObject.optJSONObject("data");

				result.aId = dataJson.optString("aId");
				result.articleId = dataJson.optString("articleId");
				result.content = dataJson.optString("content");
				result.date = dataJson.optString("date");
				result.des = dataJson.optString("des");
				result.magazineId = dataJson.optString("magazineId");
				result.magIssue = dataJson.optString("magIssue");
				result.magThumbnail = dataJson.optString("magThumbnail");
				result.magTitle = dataJson.optString("magTitle");
				result.pubDate = dataJson.optString("pubDate");
				result.rawUrl = dataJson.optString("rawUrl");
				result.source = dataJson.optString("source");
				result.sourceUrl = dataJson.optString("sourceUrl");
				result.summary = dataJson.optString("summary");
				result.title = dataJson.optString("title");

				result.start = dataJson.optString("start");
				result.end = dataJson.optString("end");
				result.forbiddenComment = dataJson.optInt("forbiddenComment");
				result.forbiddenShare = dataJson.optInt("forbiddenShare");
				JSONObject whereJson = dataJson.optJSONObject("where");
				if (whereJson != null) {
					LocationBean where = new LocationBean();
					where.address = whereJson.optString("address");
					// Coordinates are read only when location has exactly two entries. Here index
					// 0 goes to longitude and index 1 to latitude.
					JSONArray locationArray = whereJson.optJSONArray("location");
					if (locationArray != null
							&& locationArray.length() == 2) {
						where.longitude = locationArray.optDouble(0);
						where.latitude = locationArray.optDouble(1);
					}
					result.where = where;
				}

				result.type = dataJson.optInt("type");

				JSONArray aryImg = dataJson.optJSONArray("media");

				JSONArray aryImgArray = dataJson.optJSONArray("aryimg");

				int aryImgLength = aryImg == null ? 0 : aryImg
						.length();
				int aryImgArrayLength = aryImgArray == null ? 0
						: aryImgArray.length();
				// media takes priority. Its entries are filtered to type 2 or less, and aryimg is
				// then ignored entirely. Only when media is absent or empty is aryimg read, as
				// plain strings that become url-only media beans.
				if (aryImgLength > 0) {
					ArrayList<ListItemSubMediaBean> aryImgList = new ArrayList<ListItemSubMediaBean>();
					for (int i = 0; i < aryImgLength; i++) {
						ListItemSubMediaBean item = parseMediaEntry(aryImg
								.optJSONObject(i));
						if (item.type <= 2) {
							aryImgList.add(item);
						}
					}
					result.items = aryImgList;
				} else if (aryImgArrayLength > 0) {
					if (aryImgArrayLength > 0) {
						ArrayList<ListItemSubMediaBean> aryImgList = new ArrayList<ListItemSubMediaBean>();
						for (int i = 0; i < aryImgArrayLength; i++) {
							ListItemSubMediaBean aryItem = new ListItemSubMediaBean();
							aryItem.url = aryImgArray.optString(i);
							aryImgList.add(aryItem);
						}
						result.items = aryImgList;
					}
				}

				// Related rows are built with listType 2, so they are title-only. Types above 10
				// are dropped, type 1 goes into typeOneItems and type 7 into typeSevenItems.
				// related stays unset when the array is absent or empty.
				JSONArray relatedJson = dataJson.optJSONArray("related");
				int relatedJsonLength = relatedJson == null ? 0 : relatedJson
						.length();
				List lItemList = new ArrayList();

				List lItemListOne = new ArrayList();
				List lItemListSeven = new ArrayList();
				if (relatedJsonLength > 0) {
					for (int j = 0; j < relatedJsonLength; j++) {
						JSONObject temp = relatedJson.optJSONObject(j);
						ListItemBean item = parseListItem(temp, 2);
						if (item.type <= 10) {
							lItemList.add(item);
							if (item.type == 1) {
								lItemListOne.add(item);
							} else if (item.type == 7) {
								lItemListSeven.add(item);
							}
						}
					}
					ArticleInfoBean results = new ArticleInfoBean();
					results.typeOneItems = lItemListOne;
					results.items = lItemList;
					results.typeSevenItems = lItemListSeven;
					result.related = results;
				}

				// Recommended rows follow the same rules as the related ones: listType 2, the type
				// 10 limit and the same grouping. recommend stays unset when the array is absent
				// or empty.
				JSONArray recommedList = dataJson.optJSONArray("recommend");
				int recommedLength = recommedList == null ? 0 : recommedList
						.length();
				List recommend = new ArrayList();
				List recommendOne = new ArrayList();
				List recommendSeven = new ArrayList();
				if (recommedLength > 0) {
					for (int j = 0; j < recommedLength; j++) {
						JSONObject temp = recommedList.optJSONObject(j);
						ListItemBean item = parseListItem(temp, 2);
						if (item.type <= 10) {
							recommend.add(item);
							if (item.type == 1) {
								recommendOne.add(item);
							} else if (item.type == 7) {
								recommendSeven.add(item);
							}
						}
					}
					ArticleInfoBean results = new ArticleInfoBean();
					results.typeOneItems = recommendOne;
					results.items = recommend;
					results.typeSevenItems = recommendSeven;
					result.recommend = results;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

}
