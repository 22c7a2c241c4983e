/*
 * Feeds hand-written JSON replies through a ResultParser built on the Robolectric application and
 * through its static parsers, then checks the bean fields the screens read. User parsing is also
 * round-tripped through AppPrefs. The feed test first stores a current user, because whether an
 * item counts as praised depends on it.
 */
package com.bratevel.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;

import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ListItemType;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recorded replies of each main kind through ResultParser, read by the names the screens read. */
@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ResultParser parser = new ResultParser(app);

	/**
	 * Lets the JSON be written with single quotes inside Java strings; no test text may contain an
	 * apostrophe.
	 */
	private static String q(String json) {
		return json.replace('\'', '"');
	}

	@Test
	public void listPageGivesBannerRowsAndNextPage() {
		// Of three list entries the type 12 one is dropped, and of two media the type 3 one,
		// leaving two rows and one image.
		ArticleInfoBean page = parser.parseHomeList(q("{'status':1,'data':{"
				+ "'top':[{'type':1,'aId':'t1','title':'Top','media':[{'url':'http://i/t.jpg','type':1}]}],"
				+ "'list':[{'type':1,'articleId':'a9','title':'First','magTitle':'Weekly','special':'Hot',"
				+ "'specialBgColor':'#00ff00','media':[{'url':'http://i/1.jpg','type':1},{'url':'v','type':3}]},"
				+ "{'type':7,'aId':'b2','title':'Joke'},{'type':12,'aId':'x'}],"
				+ "'nextUrl':'http://api.example/v1/news/list?p=2'}}"));

		assertEquals(1, page.status);
		assertEquals("http://api.example/v1/news/list?p=2", page.nextUrl);
		assertEquals("t1", ((ListItemBean) page.top.get(0)).aId);
		assertEquals(2, page.items.size());
		ListItemBean first = (ListItemBean) page.items.get(0);
		assertEquals("a9", first.aId);
		assertEquals("Weekly", first.source);
		// No date in the entry gives an empty formatted date, not null.
		assertEquals("", first.formattedDate);
		assertEquals("Hot", first.special);
		// The "#00ff00" background string is parsed into the int color.
		assertEquals(Color.GREEN, first.bgColor);
		assertEquals(1, first.media.size());
		// With no "mUrl" in the reply, mUrl falls back to "url".
		assertEquals("http://i/1.jpg", first.media.get(0).mUrl);
		// A type 1 entry with one image is laid out with the image on the left.
		assertEquals(ListItemType.ItemTypeImgLeft, first.itemType);
		// Rows are also sorted into per-type lists, which hold the same objects as items.
		assertEquals(first, page.typeOneItems.get(0));
		assertEquals("b2", ((ListItemBean) page.typeSevenItems.get(0)).aId);

		// A reply without data gives null here rather than an empty page.
		assertNull(parser.parseHomeList(q("{'status':1}")));
	}

	@Test
	public void articleGivesContentPlaceAndRelated() {
		ArticleBean article = parser.parseArticle(q("{'status':1,'data':{'aId':'n1','title':'T',"
				+ "'content':'<p>x</p>','forbiddenShare':1,'start':'s','end':'e',"
				+ "'where':{'address':'Hall','location':[113.1,23.2]},'aryimg':['http://i/a.jpg'],"
				+ "'related':[{'type':1,'aId':'r1','title':'R'}]}}"));

		assertEquals(1, article.status);
		assertEquals("<p>x</p>", article.content);
		assertEquals(1, article.forbiddenShare);
		assertEquals("Hall", article.where.address);
		// The location array is read as longitude first, then latitude.
		assertEquals(113.1, article.where.longitude, 0);
		assertEquals(23.2, article.where.latitude, 0);
		assertEquals("http://i/a.jpg", article.items.get(0).url);
		ListItemBean related = (ListItemBean) article.related.items.get(0);
		assertEquals("r1", related.aId);
		// A related entry without media becomes a title-only row.
		assertEquals(ListItemType.ItemTypeOnlyTitle, related.itemType);

		// A refused article still yields a bean, carrying the error and no content.
		ArticleBean refused = parser.parseArticle(q("{'status':0,'error':'login first'}"));
		assertEquals("login first", refused.error);
		assertNull(refused.content);
	}

	@Test
	public void userReplyIsStoredAndRestoredByAppPrefs() {
		UserBean user = ResultParser.parseUserInfo(q("{'status':1,'data':{'accountId':'u7',"
				+ "'username':'13800000000','nickname':'Ann','realname':'A','isVip':'1',"
				+ "'vipTime':'2030-01-01','invitation':'INV','menu':{'tab':'Tab','shareName':'Share'},"
				+ "'enterprise':{'eId':'e1','eName':'Acme','sName':'AC','expired':1,'type':2,"
				+ "'card':{'realname':'Ann Lee','engName':'Ann','tel':'555','boss':1}}}}"));

		assertEquals("u7", user.uid);
		// The card's real name wins over the top-level realname "A".
		assertEquals("Ann Lee", user.name);
		assertEquals("Share", user.menuShareName);
		assertEquals("AC", user.enterprise.shortName);

		// User and company are saved by separate calls; each restored field below checks one key
		// of that storage.
		AppPrefs.saveUserInfo(app, user);
		AppPrefs.saveCompanyInfo(app, user.enterprise);
		UserBean stored = AppPrefs.getUserInfo(app);
		assertEquals("u7", stored.uid);
		assertEquals("Ann", stored.nickname);
		assertEquals("1", stored.isVip);
		assertEquals("INV", stored.invitation);
		assertEquals("555", stored.cardTel);
		assertEquals(1, stored.boss);
		assertEquals("Tab", stored.menuTab);
		BookData company = AppPrefs.getCompanyInfo(app);
		assertEquals("Acme", company.name);
		assertEquals(1, company.expired);
		assertEquals(2, company.type);
	}

	@Test
	public void statusReplyCarriesStateAndAccount() {
		DeleteResult praised = ResultParser.parseUserStatus(q("{'status':1,'error':'',"
				+ "'data':{'state':1,'success':1,'commentCount':4,'account':{'isVip':'1','balance':'9'}}}"));
		assertEquals(1, praised.state);
		assertEquals(1, praised.success);
		assertEquals(4, praised.commentCount);
		// isVip is lifted from the nested account object to the result itself.
		assertEquals("1", praised.isVip);

		DeleteResult refused = ResultParser.parseUserStatus(q("{'status':0,'error':'no right'}"));
		assertEquals(0, refused.status);
		assertEquals("no right", refused.error);
		// Without data, success stays at 0.
		assertEquals(0, refused.success);
	}

	@Test
	public void feedItemGivesAuthorPraisersCommentsAndMedia() {
		// The stored user id "me" is what the praiser list is matched against to set praised.
		AppPrefs.saveUserInfo(app, ResultParser.parseUserInfo(q("{'status':1,'data':{'accountId':'me'}}")));
		DetailBean feed = parser.parseFeedDetail(q("{'status':1,'data':{'_id':'f1','type':2,"
				+ "'content':'Hello','date':'2015-03-02 10:00:00','user':{'uid':'u2','nickname':'Bo'},"
				+ "'praiseCount':2,'praiseContent':[{'uid':'u3','username':'Cy'},{'uid':'me','username':'Me'}],"
				+ "'commentContent':[{'_id':'c1','uid':'u3','username':'Cy','content':'Nice',"
				+ "'replyTo':[{'uid':'u2','username':'Bo'}]}],"
				+ "'share':{'magazineId':'m1','title':'Mag','purchased':'0'},"
				+ "'media':[{'url':'http://i/1.jpg','type':1},{'url':'http://i/2.jpg','mUrl':'http://i/2s.jpg','type':2}]}}"));

		assertEquals(1, feed.status);
		assertEquals("f1", feed.id);
		assertEquals("Hello", feed.content);
		// The date string becomes month/day, then the year.
		assertEquals("03/02 2015", feed.formattedDate);
		assertEquals("Bo", feed.user.nickname);
		assertEquals(1, feed.praised);
		assertEquals("Cy", ((UserBean) feed.praisers.get(0)).name);
		CommentBean comment = (CommentBean) feed.comments.get(0);
		assertEquals("Nice", comment.content);
		// The reply target's username comes from the first replyTo entry.
		assertEquals("Bo", comment.replyUsername);
		assertEquals("0", feed.share.purchased);
		// This item has type 2 and two media, and mediaLayout comes out as 2.
		assertEquals(2, feed.mediaLayout);
		// When "mUrl" is given, it is kept rather than replaced by "url".
		assertEquals("http://i/2s.jpg", feed.media.get(1).mUrl);
		// Screens hand feed items on as list items and read them back as DetailBean.
		assertEquals("2015-03-02 10:00:00", ((ListItemBean) feed).date);
	}
}
