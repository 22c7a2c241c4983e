/*
 * Turns app actions into HTTP calls and parsed beans, and keeps a file cache for many screens.
 * Each request method builds a query string with ApiRequestBuilder, sends it with a fixed or
 * caller-given URL through ProxyUrlRewriter.rewrite, and hands the JSON reply to the ResultParser
 * method that fits that endpoint. Most cached loaders follow one pattern: a cache path built from
 * the URL plus the request keys, a read from AssetReader when the caller asks for cache, otherwise
 * a network fetch, and a write-back only when the reply came from the network and parsed with its
 * payload field set. The staleness checks and clear methods rebuild the same paths, so a change to
 * a loader's key must be copied to its matching check. One shared instance from getInstance holds
 * the context and the helpers.
 */
package com.bratevel.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.bratevel.common.device.ApiRequestBuilder;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.device.ResultParser;
import com.bratevel.common.device.ZipJsonCipher;
import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ArticleBean2;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.CategoryBean;
import com.bratevel.common.bean.ChannelListBean;
import com.bratevel.common.bean.CityBean;
import com.bratevel.common.bean.CityGroupBean;
import com.bratevel.common.bean.ColumnBean;
import com.bratevel.common.bean.ColumnListBean;
import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.GroupBean;
import com.bratevel.common.bean.ItemBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.ListingBean;
import com.bratevel.common.bean.MediaBean;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.bean.PageBean;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.bean.SearchBean;
import com.bratevel.common.bean.SectionBean;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.bean.TagListBean;
import com.bratevel.common.bean.TopicBean2;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.micropost.PostResult;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据仓库，统一管理所有网络请求与本地缓存，单例模式
 */
public final class DataRepository {

	private static DataRepository instance; // 单例实例

	private Context context; // 应用上下文
	/**
	 * Every network call in this class goes through rewrite(url, query), and the response text it
	 * returns is what the parser receives.
	 */
	private ProxyUrlRewriter httpClient; // 网络请求器
	private ResultParser parser; // 解析器
	/**
	 * Holds text and map files keyed by the paths CommonUtils builds; read, write, isStale and
	 * remove all take those same paths.
	 */
	private AssetReader cache; // 缓存读写
	private ApiRequestBuilder params; // 参数生成器

	/**
	 * The request helper gets setup(context) before any request method can run, because the
	 * constructor is the only place the helpers are created.
	 */
	private DataRepository(Context context) {
		this.context = context;
		this.httpClient = new ProxyUrlRewriter();
		httpClient.setup(context);
		this.parser = new ResultParser(context);
		this.cache = new AssetReader();
		this.params = new ApiRequestBuilder(context);
	}

	
	/// 采用-1代表缓存;0代表网络请求
	private NoticeBean fetchWithCache(String url, boolean isCache, String topicId, int type) {
		NoticeBean result = null;
		String query;
		int source = -1;
		// The key is url+topicId when a topic id is given and url+type otherwise; for example,
		// type 2 on the announcement list URL gives the path for ".../ann/list2".
		String path = CommonUtils.getCacheFilePath(topicId!=null?url+topicId:url+type);
		String json;
		if (isCache) {
			json = cache.read(path);
		} else {
			// With a topic id the request is built from the id alone, and type is then used only
			// to pick how the reply is parsed.
			if (topicId != null) {
				source = 0;
				query = this.params.optionalIdRequest(topicId).toString();
			} else {
				source = 0;
				query = this.params.targetGeoRequest(type).toString();
			}
			json = httpClient.rewrite(url, query);
		}
		// The type is passed to the parser for cached and network JSON alike, so a cached file is
		// read back with the same shape as when it was fetched.
		result = this.parser.parseInteraction(json, type);
		// A cache read leaves source at -1, so a file is never rewritten with its own content; the
		// category check stops a reply that parsed without a category from replacing a good file.
		if (result != null && result.category != null && source == 0){
			cache.write(path, json);
		}
		
		return result;
	}
	
	/**
	 * 获取DataRepository单例方法
	 */
	public static DataRepository getInstance(Context context) {
		// The first caller's context is kept for the life of the instance; contexts passed on
		// later calls are ignored.
		if (instance == null) {
			instance = new DataRepository(context);
		}
		return instance;
	}

	/**
	 * 加载启动界面数据
	 */
	public ListItemSubMediaBean loadSpringboard(boolean useCache) {
		ListItemSubMediaBean result;
		int source = -1;
		String json = null;
		String url = "http://api.example/v1/springboard";
		String key = CommonUtils.getCacheFilePath(url);
		// With useCache the file is read whatever its age; without it the network is used only
		// when the file is stale, otherwise the existing file is reused.
		if(useCache){
			json = cache.read(key);
		}else{
			if(cache.isStale(key)){
				source = 0;
				json = httpClient.rewrite(url, params.baseRequest());
			}else{
				json = cache.read(key);
			}
		}
		result = parser.parseMediaItem(json);
		// Only a network reply that parsed is written, which also renews the file's age for the
		// next isStale check.
		if (result != null && source == 0) {
			cache.write(key, json);
		}
		return result;
	}
	/**
	 * 加载内容详情，优先读取缓存
	 */
	public ArticleBean loadDetail(String topicId, int type, String cid) {
		String url = null;
		// Type picks the endpoint: 2 announcement, 4 action, 0 news, 1 magazine article, 5 user
		// message; any other type leaves url null, so no request is made and null is returned.
		if (type == 2) {
			url = "http://api.example/v1/enterprise/ann/detail";
		} else if (type == 4) {
			url = "http://api.example/v1/enterprise/action/detail";
		} else if(type == 0) {
			url = "http://api.example/v1/news/detail";
		} else if (type == 1){
			url = "http://api.example/v1/magazine/article/detail";
		}else if(type == 5){
			url = "http://api.example/v1/user/message/detail";
		}
		ArticleBean result = null;
		int source = -1;
		if (!TextUtils.isEmpty(url)) {
			// Details use the article file store rather than the general cache path, and that
			// store is checked first on every call with no staleness test.
			String key = CommonUtils.getArticleFilePath(url + topicId);
			String json = cache.read(key);
			if (TextUtils.isEmpty(json)) {
				String query;
				source = 0;
				query = this.params.idCidRequest(topicId, cid);
				json = httpClient.rewrite(url, query);
			}
			result = parser.parseArticle(json);
			// A fetched detail is stored only when the server status is 1 and the content is not
			// empty, so error or empty replies are fetched again next time.
			if(result != null && source == 0 && result.status == 1 && !TextUtils.isEmpty(result.content)){
				cache.write(key, json);
			}
		}
		return result;
	}

	/**
	 * 请求支付信息
	 */
	public ItemBean requestPay(int payType, String itemId, String cityId, int type) {
		// Payment requests are never cached; the reply goes to the pay parser as is.
		String url = "http://api.example/v1/buy/pay";
		String query = this.params.orderItemRequest(payType, itemId, cityId, type);
		String json = httpClient.rewrite(url, query);
		ItemBean result = parser.parseAlipayPay(json);
		return result;
	}

	/**
	 * 点赞
	 */
	public DeleteResult praiseItem(int type, int action, String id) {
		// Each of the following action calls sends its query and returns the shared user-status
		// result, with no caching.
		String query = this.params.actionTypeIdRequest(type, action, id).toString();
		String url = "http://api.example/v1/user/praise";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 评论
	 */
	public DeleteResult addComment(int topicId, String comment) {
		// Reuses the praise request builder with type fixed at -1, the topic id in the action slot
		// and the comment text in the id slot.
		String query = this.params.actionTypeIdRequest(-1, topicId, comment).toString();
		String url = "http://api.example/v1/enterprise/interact/comment/add";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 删除互动
	 */
	public DeleteResult deleteComment(String id, int target) {
		String query = this.params.targetIdRequest(id, target).toString();
		String url = "http://api.example/v1/enterprise/interact/delete";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 删除互动评论
	 */
	public DeleteResult deleteInteractComment(String id, int target) {
		String query = this.params.targetIdRequest(id, target).toString();
		String url = "http://api.example/v1/enterprise/interact/comment/delete";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 获取短信验证码
	 */
	public DeleteResult requestValidateCode(String phone, int type, int target) {
		String query = this.params.phoneTypeTargetRequest(phone, type, target).toString();
		String url = "http://api.example/v1/phone/validateCode";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 推送
	 */
	public DeleteResult registerPushToken(String token, ShareBean location) {
		String query = this.params.tokenGeoRequest(token, location).toString();
		String url = "http://api.example/v1/push";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 实名制认证
	 */
	public DeleteResult editIdentity(String realname, String title, String engName, String tel, String email) {
		// This builder already returns a String, so no toString call is made.
		String query = this.params.profileRealnameRequest(realname, title, engName, tel, email);
		String url = "http://api.example/v1/enterprise/identity/edit";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 编辑推荐
	 */
	public DeleteResult editRecommend(String id, int action, String bid) {
		String query = this.params.idBidRequest(id, action, bid).toString();
		String url = "http://api.example/v1/enterprise/recommend/edit";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 找回密码
	 */
	public DeleteResult findPassword(String phone, String password, String code) {
		// The builder takes phone, code, password, so this method's password and code are passed
		// in that order.
		String query = this.params.phoneCodePasswordRequest(phone, code, password).toString();
		String url = "https://api.example/v1/user/password/find";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 注册
	 */
	public UserBean register(String phone, String password, String nickname, String code, String invite) {
		String query = this.params.registerRequest(phone, password, nickname, code, invite).toString();
		String url = "https://api.example/v1/user/register";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserInfo(json);
	}

	/**
	 * 加载指定专题列表
	 */
	public TopicBean2 loadTopic(boolean isCache, String topicId, int type) {
		String url;
		// Type 2 selects the magazine topic endpoint and makes idOrTopicRequest get true; every
		// other type uses the news topic endpoint.
		if (type == 2) {
			url = "http://api.example/v1/magazine/article/topic";
		} else {
			url = "http://api.example/v1/news/topic";
		}
		TopicBean2 result = null;
		String query;
		String path;
		String json;
		// Here source starts at 0 and a cache read sets it to -1, the reverse of the other
		// loaders, with the same effect on the write below.
		int source = 0;
		path = CommonUtils.getCacheFilePath(url + topicId);
		if (isCache) {
			json = cache.read(path);
			source = -1;
		} else {
			query = this.params.idOrTopicRequest(topicId, type == 2).toString();
			json = httpClient.rewrite(url, query);
		}
		result = parser.parseMagazineDetail(json);

		// The file is written only when the reply parsed with a sections list.
		if (result != null && result.sections != null && source == 0) {
			cache.write(path, json);
		}

		 return result;
	}

	/**
	 * SSO登录
	 * @return UserBean bean
	 */
	public UserBean ssoLogin(int type, String avatar, String nickname, String key, int sex, String phone, String code) {
		String query = this.params.profileUpdateRequest(type, avatar, nickname, key, sex, phone, code).toString();
		String url = "http://api.example/v1/user/sso";
		String json = httpClient.rewrite(url, query);
		 return this.parser.parseUserInfo(json);
	}

	/**
	 * 使用刮刮卡
	 * @return UserBean bean
	 */
	public UserBean useCard(String serie, String cards, String cid, String appId, String uid, String token) {

		String query = this.params.cardPasswordRequest(serie, cards, cid, appId, uid, token).toString();
		String url = "https://api.example/v1/user/card/use";
		String json = httpClient.rewrite(url, query);
		UserBean result = this.parser.parseUserInfo(json);
		return result;
	}

	/**
	 * 加载点赞列表
	 */
	public GroupBean loadPraiseList(String id, String serverUrl) {
		String url;
		// An empty or null server URL selects the default praise list; any other value is used as
		// the full request URL.
		if (TextUtils.isEmpty(serverUrl)) {
			url = "http://api.example/v1/user/praise/list";
		}else{
			url = serverUrl;
		}
		String query = this.params.idTypeFourRequest(id).toString();
		String data = httpClient.rewrite(url, query);
		return this.parser.parseUserList(data);
	}
	/**
	 * 读取本地收藏分类，0为资讯，其余为杂志
	 */
	public PageListBean fetchCategory(int flag) {
		String fileName;
		// Reads only the local favorites file, never the network: flag 0 selects the news
		// favorites and every other value the magazine favorites.
		if (flag == 0) {
			fileName = CommonUtils.getFavInfoFilePath();
		} else {
			fileName = CommonUtils.getFavMagFilePath();
		}
		String json = cache.read(fileName);
		return fetchCategory(json);
	}

	/**
	 * Parses favorites JSON the caller already has, using the same category parser as the
	 * file-based overload.
	 */
	public PageListBean fetchCategory(final String json) {
		return parser.parseCategoryResult(json);
	}
	/**
	 * 获取评论列表
	 */
	public SubjectBean loadCommentList(String id, String serverUrl, int type, int target) {
		String url;
		if(TextUtils.isEmpty(serverUrl)){
			// The type picks the endpoint only when no server URL is given: 2 news, 1 magazine
			// article, 0 magazine, 3 interaction; other types leave url null.
			switch (type) {
			case 2:
				url = "http://api.example/v1/news/getComment";
				break;
			case 1:
				url = "http://api.example/v1/magazine/article/getComment";
				break;
			case 0:
				url = "http://api.example/v1/magazine/getComment";
				break;
			case 3:
				url = "http://api.example/v1/enterprise/interact/comment/list";
				break;
			default:
				url = null;
				break;
			}
		}else{
			url = serverUrl;
		}

		String query = this.params.idSizeTargetRequest(id, target).toString();
		String json = httpClient.rewrite(url, query);
		 return parser.parseCommentPage(json);
	}
	/**
	 * 发表评论
	 */
	public CommentBean postComment(String id, String content, int type, int target, String commentId) {
		String url;
		// Type 1 is magazine article, 2 news, 0 magazine, 4 message post, and both 3 and 5 go to
		// the interaction comment endpoint.
		switch (type) {
		case 1:
			url = "http://api.example/v1/magazine/article/addComment";
			break;
		case 2:
			url = "http://api.example/v1/news/addComment";
			break;
		case 0:
			url = "http://api.example/v1/magazine/addComment";
			break;
		case 3:
			url = "http://api.example/v1/enterprise/interact/comment/add";
			break;
		case 4:
			url = "http://api.example/v1/enterprise/message/post";
			break;
		case 5:
			url = "http://api.example/v1/enterprise/interact/comment/add";
			break;
		default:
			url = null;
			break;
		}
		
		// The same comment request is sent for every type; only the endpoint differs.
		String query = this.params.commentRequest(id, content, target, commentId).toString();
		String json = httpClient.rewrite(url, query);
		 return parser.parseCommentList(json);
	}

	/**
	 * 文化-最新
	 */
	public ColumnListBean loadCultureNew(boolean isCache, int type) {
		String url = "http://api.example/v1/enterprise/culture/new";
		ColumnListBean result = null;
		String query;
		String path;
		String json;
		int source = -1;
		// The key is url+type, so each target type gets its own file; for example, type 3 maps to
		// ".../culture/new3".
		path = CommonUtils.getCacheFilePath(url + type);
		if (isCache) {
			json = cache.read(path);
		} else {
			query = this.params.targetGeoRequest(type).toString();
			json = httpClient.rewrite(url, query);
			source = 0;
		}
		result = parser.parseHomeFeed(json);

		// Only a network reply with an items list is stored.
		if (result != null && result.items != null && source == 0) {
			cache.write(path, json);
		}

		 return result;
	}

	/**
	 * 行为评论列表
	 */
	public NoticeBean loadActionList(String serverUrl, String id, int type) {
		String url;
		// Only null selects the default URL here; any other string, including an empty one, is
		// used as given.
		if (serverUrl == null) {
			url = "http://api.example/v1/enterprise/action/comment/list";
		} else {
			url = serverUrl;
		}
		 // Always goes to the network, and the id is passed as the topic id, so the key is url+id
		 // and the request is built from the id.
		 return fetchWithCache(url, false, id, type);
	}
	/**
	 * 浏览历史
	 */
	public NoticeBean loadHistoryList(String serverUrl, boolean isCache, int curTab) {
		String url;
		if (serverUrl == null) {
			url = "http://api.example/v1/enterprise/history/list";
		} else {
			url = serverUrl;
		}
		 // A null topic id makes the shared helper key the file by url+tab and build a geo request
		 // for that tab.
		 return fetchWithCache(url, isCache, null, curTab);
	}

	/**
	 * 图片列表
	 */
	public NoticeBean loadPhotoList(String serverUrl, boolean isCache, int curTab) {
		String url;
		if (serverUrl == null) {
			url = "http://api.example/v1/enterprise/photo/list";
		} else {
			url = serverUrl;
		}
		 return fetchWithCache(url, isCache, null, curTab);
	}

	/**
	 * 行为列表
	 */
	public NoticeBean loadActionListPage(String serverUrl, boolean isCache, int curTab) {
		String url;
		if (serverUrl == null) {
			url = "http://api.example/v1/enterprise/action/list";
		} else {
			url = serverUrl;
		}
		 return fetchWithCache(url, isCache, null, curTab);
	}

	/**
	 * 公告列表
	 */
	public NoticeBean loadAnnouncementPage(String serverUrl, boolean isCache, int curTab) {
		String url;
		if (serverUrl == null) {
			url = "http://api.example/v1/enterprise/ann/list";
		} else {
			url = serverUrl;
		}
		 return fetchWithCache(url, isCache, null, curTab);
	}

	
	/**
	 * 互动动态信息，uid不为空时加载轨迹
	 */
	public NoticeBean loadInteractList(String serverUrl, boolean isCache, int target, String uid) {
		NoticeBean result;
		// With a server URL the call skips the cache entirely and ignores isCache.
		if (serverUrl == null) {
			String url;
			String path;
			String json;
			int source = -1;
			// A null uid loads the newest interactions keyed by the URL alone; a uid switches to
			// the track endpoint with a per-user key of url+uid.
			if (uid == null) {
				url = "http://api.example/v1/enterprise/interact/listNew";
				path = CommonUtils.getCacheFilePath(url);
			} else {
				url = "http://api.example/v1/enterprise/track";
				path = CommonUtils.getCacheFilePath(url + uid);
			}
			
			if (isCache) {
				json = cache.read(path);
			} else {
				String query = this.params.targetUidRequest(target, uid);
				source = 0;
				json = httpClient.rewrite(url, query);
			}
			result = parser.parseInteraction(json, target);
			// As in the shared helper, only a network reply with a category is stored.
			if (result != null && result.category != null && source == 0) {
				cache.write(path, json);
			}
		} else {
			String query = this.params.targetUidRequest(target, uid);
			String json = httpClient.rewrite(serverUrl, query);
			result = parser.parseInteraction(json, target);
		}
		
		return result;
	}

	/**
	 * 卡信息
	 */
	public CompanyCardInfo loadCardInfo(String cid, String appId) {

		// Card info is fetched fresh on each call and parsed by the coupon parser.
		String query = this.params.itemPasswordRequest(cid, appId).toString();
		String url = "http://api.example/v1/user/card/info";
		String json = httpClient.rewrite(url, query);
		CompanyCardInfo result = parser.parseCoupon(json);
		
		return result;
	}

	/**
	 * 按地址加载列表，成功后写入缓存
	 */
	public ChannelListBean loadContent(String id, String type, String url) {
		ChannelListBean result = null;
		// This loader always fetches and writes the file whenever the reply has items; the key
		// joins url, id and type in that order.
		String path = CommonUtils.getCacheFilePath(url + id + type);
		String query = this.params.idTypeRequest(id, type).toString();
		String json = httpClient.rewrite(url, query);
		result = this.parser.parseListResult(json);
		if (result != null && result.items != null) {
			this.cache.write(path, json);
		}

		 return result;
	}

	/**
	 * 按地址加载列表，可读取缓存
	 */
	public ChannelListBean loadContentCached(boolean isCache, String key, String url) {
		ChannelListBean result = null;
		// The key is url+key, and the same key string is the only request parameter.
		String path = CommonUtils.getCacheFilePath(url + key);
		int source = -1;

		String json;
		if (isCache) {
			json = cache.read(path);
		} else {
			String query = this.params.keyOnlyRequest(key).toString();
			source = 0;
			json = httpClient.rewrite(url, query);
		}
		result = this.parser.parseListResult(json);
		if (result != null && result.items != null  && source == 0) {
			this.cache.write(path, json);
		}
		
		 return result;
	}

	/**
	 * 按地址与两个参数加载列表，可读取缓存
	 */
	public ChannelListBean loadContentWithKey(boolean isCache, String category, String type,String strUrl) {
		ChannelListBean result = null;
		// The key joins the URL, category and type in that order, matching the parameters sent.
		String path = CommonUtils.getCacheFilePath(strUrl + category + type);
		String query;
		String json;
		int source = -1;

		if (isCache) {
			json = this.cache.read(path);
		} else {
			query = this.params.categoryTypeRequest(category, type);
			source = 0;
			json = httpClient.rewrite(strUrl, query);
		}

		result = this.parser.parseListResult(json);

		if (result != null && result.items != null && source == 0) {
			this.cache.write(path, json);
		}
		 return result;
	}

	/**
	 * 订阅新闻列表
	 */
	@SuppressWarnings("rawtypes")
	public ArticleInfoBean loadNewsFilter(String url, String tagId, List channelIds) {
		ArticleInfoBean result;
		String json;
		String query;
		// An empty tag id sends the list of channel ids and parses with the local-list parser; a
		// tag id sends just that tag and uses the item-list parser. Neither path is cached.
		if(TextUtils.isEmpty(tagId)){
			query = this.params.tagIdsRequest(channelIds).toString();
			json = httpClient.rewrite(url, query);
			result = parser.parseLocalList(json);
		}else{
			query = this.params.tagIdRequest(tagId).toString();
			json = httpClient.rewrite(url, query);
			result = parser.parseListItems(json);
		}
		 return result;
	}

	/**
	 * 专题列表
	 */
	public ArticleInfoBean loadSpecial(boolean isCache, String tagId) {
		String url = "http://api.example/v1/news/special";
		ArticleInfoBean result = null;
		// The key is url+tagId, the same path isNewsStale checks for a non-empty tag id.
		String path = CommonUtils.getCacheFilePath(url + tagId);
		int source = -1;
		String json;
		String query;
		if (isCache) {
			json = this.cache.read(path);
		} else {
			query = this.params.tagIdRequest(tagId).toString();
			source = 0;
			json = httpClient.rewrite(url, query);
		}

		result = this.parser.parseListItems(json);
		if (result != null && result.items != null && source == 0) {
			this.cache.write(path, json);
		}
		 return result;
	}

	/**
	 * 本地新闻
	 */
	@SuppressWarnings("rawtypes")
	public ArticleInfoBean loadLocalNews(boolean isCache, List ids) {
		ArticleInfoBean result = null;
		String url = "http://api.example/v1/news/local";
		// The key is the URL alone, so every id list shares one file; clearLocalNews and
		// isNewsStale use this same path.
		String path = CommonUtils.getCacheFilePath(url);
		int source = -1;
		String json;
		if (isCache) {
			json = this.cache.read(path);
		} else {
			source = 0;
			json = httpClient.rewrite(url, this.params.tagIdsRequest(ids));
		}
		result = this.parser.parseLocalList(json);
		if (result != null && result.items != null && source == 0) {
			this.cache.write(path, json);
		}
		 return result;
	}

	/**
	 * 地市列表
	 */
	public String loadGeoList(long checksum) {
		// Returns the raw response text without parsing, leaving the caller to handle it.
		String url = "http://api.example/v1/geo/list";
		String query = this.params.checksumRequest(checksum).toString();
		 return httpClient.rewrite(url, query);
	}


	/**
	 * 同步服务器地址
	 */
	public void syncServer() {
		String url = "http://api.example/v1/server";
		String path = CommonUtils.getCacheFilePath(url);
		String data = null;
		// The network is used only when the marker file is stale; when it is fresh, data stays
		// null and that null goes to the server-list parser.
		if (this.cache.isStale(path)) {
			data = httpClient.rewrite(url, params.baseRequest());
		}

		List<String> ips = parser.parseServerList(data);
		// Only the first address is stored, and the marker file gets a timestamp line, not the
		// response, so its age alone decides the next sync; the marker is written only after a
		// non-empty list.
		if(ips != null && ips.size() > 0){
			AppPrefs.setIps(context, ips.get(0));
			cache.write(path, "request log time:" + System.currentTimeMillis());
		}
	}

	//--------------------------------------本地收藏-------------------------------------------
	
	/**
	 * 保存资讯收藏
	 */
	public void saveFavInfo(PageListBean list){
		String path = CommonUtils.getFavInfoFilePath();
		// The favorites list is turned into JSON by the parser; a null result skips the write, but
		// the log line below still runs.
		String json = parser.toJson(list);
		if (json != null) {
			cache.write(path, json);
		}
		com.bratevel.common.log.Logger.error("mg", "saveFavInfoJson "+json);
	}
	
	/**
	 * 保存本地收藏文章
	 */
	@SuppressWarnings("rawtypes")
	public synchronized void saveFavorites(Map article) {
		// Uses the fixed collection key "fav_infor_id", shared with loadFavInfo; both are
		// synchronized on this instance so a read does not interleave with a write made through
		// it.
		String path = CommonUtils.getCollectFilePath("fav_infor_id");
		cache.write(article, path);
	}
	
	/**
	 * 加载本地收藏文章
	 */
	@SuppressWarnings("rawtypes")
	public synchronized Map loadFavInfo(){
		String path = CommonUtils.getCollectFilePath("fav_infor_id");
		return cache.readMap(path);
	}
	
	/**
	 * 保存企业资讯收藏
	 */
	@SuppressWarnings("rawtypes")
	public synchronized void saveFavoritesFor(Map article, String cid) {
		// An empty or null company id falls back to the "local" collection, which clearLocalNews
		// also removes.
		String path = CommonUtils.getCollectFilePath(TextUtils.isEmpty(cid) ? "local" : cid);
		cache.write(article, path);
	}

	/**
	 * 加载企业资讯收藏
	 */
	@SuppressWarnings("rawtypes")
	public synchronized Map loadFavFor(String cid) {
		String path = CommonUtils.getCollectFilePath(TextUtils.isEmpty(cid) ? "local" : cid);
		return cache.readMap(path);
	}
	
	/**
	 * 保存杂志收藏
	 */
	public void saveFavMag(PageListBean list) {
		// Same serialize-then-write steps as saveFavInfo, but to the magazine favorites file that
		// fetchCategory reads for non-zero flags.
		String path = CommonUtils.getFavMagFilePath();
		String json = parser.toJson(list);
		if (json != null) {
			cache.write(path, json);
		}
		com.bratevel.common.log.Logger.error("mg", "saveFavMagJson "+json);
	}
	
	/**
	 * 保存收藏
	 */
	@SuppressWarnings("rawtypes")
	public synchronized void saveBratevelFavs(Map article) {
		// Shares the "bratevel" collection key with the load method below.
		String path = CommonUtils.getCollectFilePath("bratevel");
		cache.write(article, path);
	}
	/**
	 * 加载收藏
	 */
	@SuppressWarnings("rawtypes")
	public synchronized Map loadDoollandFavs(){
		String path = CommonUtils.getCollectFilePath("bratevel");
		return cache.readMap(path);
	}
	
	/**
	 * 用户行为状态接口
	 * @return DeleteResult 操作结果
	 */
	public DeleteResult loadUserState(String type,String action,String itemId){
		String path = "http://api.example/v1/user/state";
		String query = this.params.typeActionItemRequest(type, action, itemId).toString();
		String json = httpClient.rewrite(path, query);
		DeleteResult result = parser.parseUserStatus(json);
		// For type "magazine" the status is copied into state; for other types state keeps what
		// the parser set.
		if(result != null && "magazine".equals(type)){
			result.state = result.status;
		}
		return result;
	}

	/**
	 * 添加用户状态，成功时将结果d置1
	 */
	public DeleteResult addUserState(String type, String action, String itemId) {
		String path = "http://api.example/v1/user/add";
		String query = this.params.typeActionItemRequest(type, action, itemId).toString();
		String json = httpClient.rewrite(path, query);
		DeleteResult result = parser.parseUserStatus(json);
		// A status of 1 marks the item as added by setting state to 1; other statuses leave state
		// as parsed.
		if(result != null && result.status == 1){
			result.state = 1;
		}
		return result;
	}

	/**
	 * 登录
	 */
	public UserBean login(String username, String password) {
		String query = this.params.usernamePasswordRequest(username, password).toString();
		String url = "https://api.example/v1/user/login";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserInfo(json);
	}

	/**
	 * 加载资讯/杂志频道信息，0为资讯
	 */
	public PageListBean loadNewsOrMagazineCategory(int type) {
		PageListBean result = null;
		// Always fetches; type 0 selects news tags and any other type the magazine category,
		// written to the same path loadCachedCategory reads.
		String url = type == 0 ? "http://api.example/v1/news/tags" : "http://api.example/v1/magazine/category";
		String path = CommonUtils.getCacheFilePath(url);
		String data = httpClient.rewrite(url, params.baseRequest());
		result = parser.parseCategoryResult(data);
		if (result != null && result.items != null) {
			cache.write(path, data);
		}
		return result;
	}

	/**
	 * 读取缓存的资讯/杂志频道信息，0为资讯
	 */
	public synchronized PageListBean loadCachedCategory(int type) {
		// Reads the file written by loadNewsOrMagazineCategory or loadMagazineCategory, with no
		// network call.
		String path = CommonUtils.getCacheFilePath(type == 0 ? "http://api.example/v1/news/tags"
				: "http://api.example/v1/magazine/category");
		String json = cache.read(path);
		return parser.parseCategoryResult(json);
	}

	/**
	 * 加载杂志分类
	 */
	public PageListBean loadMagazineCategory(boolean isCache) {
		// Uses the same URL, and so the same file, as the magazine branch of
		// loadNewsOrMagazineCategory.
		String url = "http://api.example/v1/magazine/category";
		String path = CommonUtils.getCacheFilePath(url);
		int source = -1;
		String json;
		if (isCache) {
			json = cache.read(path);
		} else {
			json = httpClient.rewrite(url, params.baseRequest());
			source = 0;
		}
		PageListBean result = parser.parseCategoryResult(json);
		if (result != null && result.items != null && source == 0) {
			cache.write(path, json);
		}
		return result;
	}
	
	/**
	 * 加载首页图片
	 * @param isCache
	 * @return SearchBean
	 */
	public SearchBean loadCultureNew1(boolean isCache) {
		int source = -1;
		String url = "http://api.example/v1/enterprise/culture/new1";
		// The target is fixed at 1, so the key is url+"1", the path isCultureNew1Stale rebuilds.
		int param = 1;
		SearchBean result = null;
		String path = CommonUtils.getCacheFilePath(url + param);
		String json;
		if(isCache)
		{
			json = cache.read(path);
		}
		else
		{
			String query = this.params.targetGeoRequest(param).toString();
			json = httpClient.rewrite(url, query);
			source = 0;
		}
		result = parser.parsePhotoWall(json);
		// The file is kept when either photos or communication parsed, so a reply with only one of
		// them is still stored.
		if (result != null && (result.photos != null || result.communication != null) && source == 0) {
			cache.write(path, json);
		}
		return result;
	}

	/**
	 * 首页图片缓存文件不存在或已过期时返回true
	 */
	public boolean isCultureNew1Stale() {
		String path = CommonUtils.getCacheFilePath("http://api.example/v1/enterprise/culture/new1" + 1);
		boolean result;
		// A missing file counts as stale without asking the cache helper.
		if (!new File(path).exists()) {
			result = true;
		} else {
			result = cache.isStale(path);
		}
		return result;
	}
	
	/**
	 * 加载分类导航，有企业id时加载企业阅览室
	 * @param isCache
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public CategoryBean loadReadingRoom(boolean isCache, List ids) {
		CategoryBean result;
		String url;
		String path;
		String json;
		int source = -1;
		// A stored company id switches to the company reading room, keyed by url+companyId;
		// without one, the general magazine main page is keyed by its URL.
		if(AppPrefs.getCompanyId(context) == null){
			url = "http://api.example/v1/magazine/main";
			path = CommonUtils.getCacheFilePath(url);
		}else{
			url = "http://api.example/v1/enterprise/readingRoom";
			path = CommonUtils.getCacheFilePath(url + AppPrefs.getCompanyId(context));
		}
		
		if(isCache){
			json = cache.read(path);
		}else{
			// The id list is sent on both branches, and only the endpoint and key change.
			String query = this.params.categoryGeoCidRequest(ids).toString();
			source = 0;
			json = httpClient.rewrite(url, query);
		}
		result = parser.parseHomeData(json);
		if(result != null && result.items != null && source == 0){
			cache.write(path, json);
		}
		return result;
	}

	/**
	 * 分类导航缓存不存在或已过期时返回true
	 */
	public boolean isReadingRoomStale() {
		// Rebuilds the same company-dependent path that loadReadingRoom uses, so the check follows
		// the current company id.
		String path = CommonUtils.getCacheFilePath(AppPrefs.getCompanyId(context) == null
				? "http://api.example/v1/magazine/main"
				: "http://api.example/v1/enterprise/readingRoom" + AppPrefs.getCompanyId(context));
		return cache.isStale(path);
	}

	/**
	 * 清除分类导航缓存
	 */
	public void clearReadingRoom() {
		// Removes the general file and the file for the current company id, so files from another
		// company id stay.
		String path = CommonUtils.getCacheFilePath("http://api.example/v1/magazine/main");
		cache.remove(path);
		String path2 = CommonUtils.getCacheFilePath("http://api.example/v1/enterprise/readingRoom" + AppPrefs.getCompanyId(context));
		cache.remove(path2);
	}
	
	/**
	 * 删除用户记录
	 * @return the delete result
	 */
	public DeleteResult removeUserById(String uuid) {
		String path = "http://api.example/v1/user/delete";
		// Uses the same endpoint as deleteUserState but with the unpurchase request built from the
		// uuid.
		String query = this.params.unpurchaseRequest(uuid).toString();
		String json = httpClient.rewrite(path, query);
		DeleteResult result = parser.parseUserStatus(json);
		return result;
	}

	/**
	 * 加载杂志文章列表，优先读取缓存
	 */
	public com.bratevel.common.bean.ShelfBean loadMagazineList(String magazineId) {
		String url = "http://api.example/v1/magazine/article/list";
		String path = CommonUtils.getCacheFilePath(url + magazineId);
		// Any existing file is used without a staleness check, so once stored a magazine's article
		// list is fetched again only after the file is removed.
		String json = cache.read(path);
		int source = -1;
		if(TextUtils.isEmpty(json)){
			source = 0;
			String query = this.params.idRequest(magazineId).toString();
			json = httpClient.rewrite(url, query);
		}
		com.bratevel.common.bean.ShelfBean result = parser.parseSectionDetail(json);
		if(result != null && result.items != null && source == 0){
			cache.write(path, json);
		}
		return result;
	}
	
	/**
	 * 栏目
	 */
	public ChannelListBean loadDetailByPath(boolean isCache, String type, String action, String path) {
		String json;
		int source = -1;
		// Here path is the request URL; the key joins it with type and action in that order.
		String cacheName = CommonUtils.getCacheFilePath(path + type + action);
		String query ;
		if (isCache) {
			json = cache.read(cacheName);
		} else {
			source = 0;
			query = this.params.typeActionRequest(type, action).toString();
			json = httpClient.rewrite(path, query);
		}
		ChannelListBean result = parser.parseListResult(json);
		if (result != null && result.items != null  && source == 0) {
			cache.write(cacheName, json);
		}
		return result;
	}

	/**
	 * 栏目
	 * @param isCache
	 * @param strUrl
	 * @param type
	 * @param action
	 * @return
	 */
	public ShelfBean loadListByUrl(boolean isCache, String strUrl, String type, String action) {
		String json;
		String query;
		int source = -1;
		// Same key scheme as loadDetailByPath, but the reply is parsed as a shelf.
		String cacheName = CommonUtils.getCacheFilePath(strUrl + type + action);
		if (isCache) {
			json = cache.read(cacheName);
		} else {
			source = 0;
			query = this.params.typeActionRequest(type, action).toString();
			json = httpClient.rewrite(strUrl, query);
		}
		ShelfBean result = parser.parseSectionDetail(json);
		if (result != null && result.items != null  && source == 0) {
			cache.write(cacheName, json);
		}
		 return result;
	}

	/**
	 * 消息页面
	 */
	public ShelfBean loadMessageList(boolean isCache, String path) {

		// An empty or null path falls back to the default message list; the key is the URL alone.
		if(TextUtils.isEmpty(path)) {
			path = "http://api.example/v1/user/message/list";
		}
		String cacheName = CommonUtils.getCacheFilePath(path);
		ShelfBean result = null;
		String json;
		String query;
		int source = -1;
		if (isCache) {
			json = cache.read(cacheName);
		} else {
			query = this.params.baseRequest().toString();
			source = 0;
			json = httpClient.rewrite(path, query);
		}
		result = parser.parseSectionDetail(json);
		if(result != null && result.items != null  && source == 0){
			cache.write(cacheName, json);
		}
		return result;
	}

	/**
	 * 留言列表
	 * @param strUrl
	 * @param isCache
	 * @param curTab
	 * @return
	 */
	public NoticeBean loadMessageListPage(String strUrl, boolean isCache, int curTab) {
		String url;
		if (strUrl == null) {
			url = "http://api.example/v1/enterprise/message/list";
		} else {
			url = strUrl;
		}
		 // Goes through the shared helper with no topic id, so the key is url+tab.
		 return fetchWithCache(url, isCache, null, curTab);
	}

	/**
	 * Returns a raw list of strings; the file is written back whenever the list is non-empty,
	 * whether it came from the file or the network.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList loadHotMagazines(boolean isCache) {
		String url = "http://api.example/v1/magazine/hot";
		String path = CommonUtils.getCacheFilePath(url);
		String json;
		String query;
		if(isCache)
		{
			json = cache.read(path);
		}
		else
		{
			query = this.params.baseRequest().toString();
			json = httpClient.rewrite(url, query);
		}
		ArrayList result = parser.parseStringList(json);
		if(result != null && result.size() > 0){
			cache.write(path, json);
		}
		return result;
	}

	/**
	 * Clears the local news file and the "local" favorites collection that saveFavoritesFor uses
	 * when no company id is given.
	 */
	public void clearLocalNews() {
		String path = CommonUtils.getCacheFilePath("http://api.example/v1/news/local");
		cache.remove(path);
		String favPath = CommonUtils.getCollectFilePath("local");
		cache.remove(favPath);
	}

	/**
	 * 本地新闻或专题缓存不存在或已过期时返回true
	 */
	public boolean isNewsStale(String tagId) {
		boolean stale;
		// An empty tag id checks the local news file; otherwise the special file keyed by the
		// special URL plus the tag id, matching loadSpecial.
		if (TextUtils.isEmpty(tagId)) {
			String path = CommonUtils.getCacheFilePath("http://api.example/v1/news/local");
			stale = cache.isStale(path);
		} else {
			String path = CommonUtils.getCacheFilePath("http://api.example/v1/news/special" + tagId);
			stale = cache.isStale(path);
		}
		return stale;
	}

	/**
	 * 读取本地内容详情
	 * @return the ArticleBean
	 */
	public ArticleBean loadCachedDetail(String magazineId, String id) {
		// Reads a detail from the magazine's own encrypted file, with the magazine id passed as
		// the first argument of decryptFile; no network is used.
		String path = CommonUtils.getArticleJsonPath(magazineId, id);
		String json = ZipJsonCipher.decryptFile(magazineId, path);
		return this.parser.parseArticle(json);
	}
	
	/**
	 * 读取本地索引，文件不存在时返回null
	 */
	public ShelfBean loadIndexedCache(String id) {
		String path = CommonUtils.getArticleJsonPath(id, "index");
		ShelfBean result = null;
		File file = new File(path);
		// The index entry of the magazine's files is decoded only when present, so a missing file
		// returns null without calling the cipher.
		if(file.exists()){
			String json = ZipJsonCipher.decryptFile(id, path);
			result = parser.parseSectionDetail(json);
		}
		return result;
	}

	/**
	 * 公告列表缓存不存在或已过期时返回true
	 * @return the boolean
	 */
	public boolean isAnnouncementsStale(String cid) {
		String url = "http://api.example/v1/enterprise/ann/list";
		// Keys by url+cid, the same path loadAnnouncements writes.
		String path = CommonUtils.getCacheFilePath(url + cid);
		return cache.isStale(path);
	}

	/**
	 * 公告列表
	 */
	public ArticleInfoBean loadAnnouncements(boolean isCache, String cid) {
		String url = "http://api.example/v1/enterprise/ann/list";
		String path = CommonUtils.getCacheFilePath(url + cid);
		int source = -1;
		String json;
		if (isCache) {
			json = this.cache.read(path);
		} else {
			String query = this.params.cidOnlyRequest(cid).toString();
			json = httpClient.rewrite(url, query);
			source = 0;
		}
		// A cache read with no file content is passed to the parser like any other JSON.
		ArticleInfoBean result = this.parser.parseHomeList(json);
		if (result != null && result.items != null && source == 0) {
			this.cache.write(path, json);
		}
		return result;
	}

	/**
	 * 按地址加载列表
	 */
	public ArticleInfoBean loadFeedByUrl(String url, String cid) {
		// No cache: the company id is the only parameter and the reply uses the home-list parser.
		String json = httpClient.rewrite(url, this.params.cidOnlyRequest(cid).toString());
		return parser.parseHomeList(json);
	}

	/**
	 * 资讯专题
	 */
	public ArticleInfoBean loadNewsTopic(String id) {
		// Hits the same news topic URL as loadTopic, but with the topic-id request and the
		// item-list parser, and without caching.
		String json = httpClient.rewrite("http://api.example/v1/news/topic", this.params.topicIdRequest(id).toString());
		return parser.parseListItems(json);
	}

	/**
	 * 删除用户状态，成功时将结果d置0
	 */
	public DeleteResult deleteUserState(String type, String action, String itemId) {
		DeleteResult result = null;
		String path = "http://api.example/v1/user/delete";
		String query = this.params.typeActionItemRequest(type, action, itemId).toString();
		String json = httpClient.rewrite(path, query);
		result = parser.parseUserStatus(json);
		// A status of 1 marks the item as removed by setting state to 0.
		if(result != null && result.status == 1){
			result.state = 0;
		}
		return result;
	}

	/**
	 * 用户产品信息
	 */
	public ArticleBean2 loadProducts() {
		String url = "http://api.example/v1/user/product";
		// Always fetches and stores the reply at the URL's cache path when items parsed.
		String path = CommonUtils.getCacheFilePath(url);
		String json = httpClient.rewrite(url, this.params.baseRequest().toString());
		ArticleBean2 result = parser.parseVipInfo(json);
		if (result != null && result.items != null) {
			cache.write(path, json);
		}
		return result;
	}

	/**
	 * 最新互动
	 */
	public CityGroupBean loadInteractNew(String serverUrl) {
		// A null server URL selects the newest interactions endpoint; any other value is used as
		// is.
		String url = serverUrl == null ? "http://api.example/v1/enterprise/interact/new" : serverUrl;
		String query = this.params.baseRequest().toString();
		String json = httpClient.rewrite(url, query);
		return parser.parseInteractList(json);
	}

	/**
	 * 推送推荐
	 */
	public DeleteResult pushRecommend(String id, String bid) {
		// Uses the same builder as editRecommend with the action fixed at -1.
		String query = this.params.idBidRequest(id, -1, bid).toString();
		String url = "http://api.example/v1/enterprise/recommend/push";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	/**
	 * 按地址请求
	 */
	public PostResult loadResponse(String id, String key, String url) {
		// The caller supplies the full URL; the reply goes to the attachment status parser.
		String query = this.params.idKeyRequest(id, key);
		String json = httpClient.rewrite(url, query);
		return parser.parseAttachStatus(json);
	}

	/**
	 * 获取实名认证信息
	 * @param uid the user id
	 * @return UserBean
	 */
	public UserBean loadIdentity(String uid) {
		String query = this.params.uidRequest(uid);
		String url = "http://api.example/v1/enterprise/identity/get";
		String json = httpClient.rewrite(url, query);
		 return parser.parseUserCard(json);
	}

	/**
	 * 杂志下载
	 * @return CityBean
	 */
	public CityBean loadDownload(String id, String cid) {
		// The stored company id is added to the download request next to the item and company ids
		// passed in.
		String id2 = AppPrefs.getCompanyId(context);
		String query = this.params.itemBrandRequest(id, cid, id2).toString();
		
		String url = "http://api.example/v1/magazine/download";
		String json = httpClient.rewrite(url, query);
		CityBean result = parser.parsePdfResult(json);
		return result;
	}

	/**
	 * 获取互动消息数量
	 * @return the interact count
	 */
	public Integer loadInteractCount() {
		String query = this.params.baseRequest().toString();
		String url = "http://api.example/v1/enterprise/interact/count";
		String json = httpClient.rewrite(url, query);
		// The parser's int count is boxed to the Integer that is returned.
		int result = parser.parseCount(json);
		return result;
	}

	
	/**
	 * 阅读文章的行为统计
	 */
	public DeleteResult updateArticleState(String aid) {
		// Sends the article id as a read event and returns the usual status result.
		String query = this.params.aIdRequest(aid).toString();
		String url = "http://api.example/v1/article/state";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	
	/**
	 * 加载用户基本信息
	 * @return the user bean
	 */
	public UserBean loadProfile() {
		String query = this.params.baseRequest().toString();
		String url = "http://api.example/v1/user/profile";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserInfo(json);
	}

	/**
	 * 修改头像昵称
	 * @return the media bean
	 */
	public MediaBean editProfile(String nickname, String avatar) {
		// The reply goes to the comment-info parser, which returns a media bean.
		String query = this.params.avatarNicknameRequest(nickname, avatar).toString();
		String url = "http://api.example/v1/user/profile/edit";
		String json = httpClient.rewrite(url, query);
		return parser.parseCommentInfo(json);
	}

	/**
	 * 修改密码
	 * @return the delete result
	 */
	public DeleteResult editPassword(String oldPw, String newPw) {
		String query = this.params.passwordChangeRequest(oldPw, newPw).toString();
		String url = "https://api.example/v1/user/password/edit";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserStatus(json);
	}

	
	/**
	 * 加载充值列表
	 * @return the listing bean
	 */
	public TagListBean loadRecharge() {

		String query = this.params.baseRequest().toString();
		String url = "http://api.example/v1/user/order/recharge";
		String json = httpClient.rewrite(url, query);
		// The recharge list and loadUserList share the order-list parser.
		TagListBean result = parser.parseOrderList(json);
		return result;
	}

	
	/**
	 * 加载用户列表
	 * @return the listing bean
	 */
	public TagListBean loadUserList(String type) {
		String query = this.params.orderActionRequest(type).toString();
		String url = "http://api.example/v1/user/list";
		String json = httpClient.rewrite(url, query);
		TagListBean result = parser.parseOrderList(json);
		return result;
	}

	/**
	 * 恢复企业
	 */
	public UserBean recoverCompany(String cid) {
		// The reply is parsed as user info, the same shape login returns.
		String query = this.params.cidRequest(cid).toString();
		String url = "http://api.example/v1/user/company/recover";
		String json = httpClient.rewrite(url, query);
		return parser.parseUserInfo(json);
	}

	/**
	 * 是否有新消息
	 */
	public PageBean loadHasNew() {
		// This builder call already returns a String, so it is sent as is.
		String query = this.params.baseRequest();
		String url = "http://api.example/v1/user/hasNew";
		String json = httpClient.rewrite(url, query);
		return parser.parseSuccessResult(json);
	}

	/**
	 * 可用企业列表
	 */
	public ListingBean loadAvailableCompanies(String serverUrl) {
		String query = this.params.baseRequest();
		// An empty or null server URL selects the available-company endpoint.
		String url = TextUtils.isEmpty(serverUrl) ? "http://api.example/v1/user/company/available" : serverUrl;
		String json = httpClient.rewrite(url, query);
		return parser.parseEnterpriseList(json);
	}

	/**
	 * 释放请求器
	 */
	public void release() {
		// Passes the stored context to the request helper's release; the shared instance stays in
		// its static field.
		httpClient.release(context);
	}
	
	/**
	 * 获取默认请求参数
	 * @return the string param
	 */
	public String getDefaultParams() {
		// Gives callers the same base parameter string that many requests here send alone.
		return this.params.baseRequest();
	}

	/**
	 * Search results are fetched fresh each time and returned as a raw list from the category-item
	 * parser.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList fuzzySearchMagazines(String keyword) {
		String query = this.params.keyRequest(keyword);
		String path = "http://api.example/v1/magazine/fuzzySearch";
		String json = httpClient.rewrite(path, query);
		return parser.parseCategoryItems(json);
	}

	/**
	 * 获取杂志详情
	 */
	public SectionBean loadMagazineDetail(String id, String cid) {
		// The request carries the magazine id, the company id and location data, and is not
		// cached.
		String query = this.params.idCidGeoRequest(id, cid).toString();
		String url = "http://api.example/v1/magazine/detail";
		String json = httpClient.rewrite(url, query);
		return parser.parseBookDetail(json);
	}
	
	/**
	 * 留言
	 * @param content
	 * @return
	 */
	public DetailBean postMessage(String content) {
		// Posts to the same endpoint as postComment with type 4, but the reply is parsed as a
		// detail bean.
		String query = this.params.contentRequest(content);
		String path = "http://api.example/v1/enterprise/message/post";
		String json = httpClient.rewrite(path, query);
		return this.parser.parseFeedDetail(json);
	}
	
	/**
	 * 获取行为结果
	 */
	public ColumnBean loadActionResult(String id) {
		// The id-only builder returns a String here, and the reply is parsed as prize info.
		String query = this.params.idRequest(id);
		String url = "http://api.example/v1/action/result";

		String json = httpClient.rewrite(url, query);
		return parser.parsePrizeInfo(json);
	}

}
