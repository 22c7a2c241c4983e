package com.bratevel.stubserver;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bratevel.common.bean.BuyRecordItem;
import com.bratevel.common.bean.ChannelListBean;
import com.bratevel.common.bean.CityBean;
import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.crypto.DesUtil;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.device.ApiRequestBuilder;
import com.bratevel.common.device.ResultParser;
import com.bratevel.common.download.DownloadTask;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.view.upload.UploadBuilder;
import com.bratevel.net.http.HttpClient;
import com.bratevel.testing.ApiServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The replacement server's flows, driven through DataRepository and the app's other callers. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private static int phones = 0;
    private Application app;
    private StubServer server;
    private DataRepository repo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.pointApp(app);
        Field instance = DataRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        repo = DataRepository.getInstance(app);
    }

    private UserBean register() {
        String phone = "1390000" + String.format("%04d", ++phones);
        assertEquals(1, repo.requestValidateCode(phone, 1, 2).status);
        UserBean user = repo.register(phone, "pw1", "Li", server.phoneCode(phone), "");
        AppPrefs.saveUserInfo(app, user);
        return user;
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = ((HttpURLConnection) new URL(url).openConnection()).getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void registerNeedsTheSentCodeThenLogsIn() {
        assertEquals("验证码错误", repo.register("13911112222", "x", "n", "000000", "").error);
        UserBean user = register();
        assertEquals("该手机号已注册", repo.requestValidateCode(user.username, 1, 2).error);
        assertEquals("该用户名已被注册", repo.register(user.username, "x", "n", "1", "").error);
        assertEquals(0, repo.login(user.username, "wrong").status);
        assertEquals(user.uid, repo.login(user.username, "pw1").uid);
    }

    @Test
    public void favouriteAddListDelete() {
        assertEquals("请先登录", repo.addUserState("magazine", "favorite", "m1").error);
        register();
        assertEquals(1, repo.addUserState("magazine", "favorite", "m1").state);
        assertEquals(1, repo.typeActionItemRequestResult("magazine", "favorite", "m1").state);
        ChannelListBean favs = repo.loadDetailByPath(false, "magazine", "favorite", "http://reader.example/v1/user/list");
        assertEquals("m1", ((ContentBean) favs.items.get(0)).magazineId);
        repo.deleteUser("magazine", "favorite", "m1");
        assertEquals(0, repo.typeActionItemRequestResult("magazine", "favorite", "m1").state);
        assertEquals("购买须经支付完成", repo.addUserState("magazine", "purchase", "m2").error);
    }

    @Test
    public void commentsPageAndReply() {
        register();
        CommentBean first = repo.postComment("n2", "c0", 2, 2, null);
        for (int i = 1; i < 12; i++) repo.postComment("n2", "c" + i, 2, 2, first.id);
        assertEquals("内容不存在", repo.postComment("nope", "x", 2, 2, null).error);
        SubjectBean page1 = repo.loadCommentList("n2", null, 2, 0);
        CommentBean newest = (CommentBean) page1.comments.get(0);
        assertEquals(asList(10, "c11", 1, "Li"), asList(page1.comments.size(), newest.content, newest.canDelete, newest.replyUsername));
        SubjectBean page2 = repo.loadCommentList("n2", page1.nextUrl, 2, 0);
        assertEquals(asList(2, "", 12), asList(page2.comments.size(), page2.nextUrl, page2.total));
    }

    @Test
    public void likeToggles() {
        UserBean user = register();
        assertEquals(1, repo.praiseItem(4, 1, "n3").state);
        assertEquals(user.uid, ((UserBean) repo.loadPraiseList("n3", null).users.get(0)).uid);
        assertEquals(0, repo.praiseItem(4, 0, "n3").state);
        assertEquals(0, repo.loadPraiseList("n3", null).total);
    }

    @Test
    public void postWithImageReachesTheFeed() throws Exception {
        UserBean user = register();
        byte[] png = get(server.base() + "/v1/files/any.png");
        File file = new File(app.getCacheDir(), "a.png");
        Files.write(file.toPath(), png);
        MediaItem item = new MediaItem();
        item.imagePath = file.getPath();
        String reply = new UploadBuilder().upload("http://reader.example/v1/api/interact/add",
                new ApiRequestBuilder(app).contentListParams(app, "你好", "-----------jjjj", user.uid, 1, null, 0),
                Collections.singletonList(item), 1);
        DetailBean post = new ResultParser(app).parseFeedDetail(reply);
        ListItemSubMediaBean image = post.media.get(0);
        assertEquals(asList("你好", 64), asList(post.content, image.width));
        assertArrayEquals(png, get(image.url));
        assertEquals(post.id, ((DetailBean) repo.loadInteractList(null, false, 0, null).items.get(0)).id);
    }

    @Test
    public void freeIssueDownloadResumesWithRangePaidOneRefused() throws Exception {
        CityBean download = repo.loadDownload("m1", "b1");
        byte[] whole = get(DesUtil.decrypt(download.info.getSource()));
        File file = new File(app.getCacheDir(), "m1.pdf");
        Files.write(file.toPath(), Arrays.copyOf(whole, 100));
        new DownloadTask(app, "tw-m1", download.info.getSource(), file.getPath()).run();
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        assertEquals("请先购买本期杂志", repo.loadDownload("m2", "b1").name);
    }

    @Test
    public void purchaseStaysUnpaid() {
        register();
        String page = new HttpClient().rewrite("https://shop.example/v1/buy/purchase",
                new ApiRequestBuilder(app).paymentSupportRequest("m2", 0, null, 1, 0));
        String orderId = page.replaceAll("(?s).*useAlipay\\?orderId=([^\"]+).*", "$1");
        assertEquals(1, repo.requestPay(0, "m2", orderId, 0).id);
        assertEquals(0, repo.loadUserList("purchase").items.size());
        BuyRecordItem unpaid = (BuyRecordItem) repo.loadUserList("unpurchase").items.get(0);
        assertEquals(asList(orderId, 0), asList(unpaid.id, unpaid.status));
        assertEquals("0", repo.loadMagazineDetail("m2", null).detail.purchased);
    }

    @Test
    public void cardRefusedCompanyRecoveredOnlyByMembers() {
        register();
        assertEquals(0, repo.loadCardInfo("123", "456").status);
        assertEquals(0, repo.useCard("123", "456", null, null, null, "t").status);
        assertEquals("您不是该企业的成员", repo.recoverCompany("e1").error);
        ApiServer.joinCompany("13800000001", "e1");
        AppPrefs.saveUserInfo(app, repo.login("13800000001", "demo123"));
        assertEquals("e1", repo.recoverCompany("e1").enterprise.id);
    }
}
