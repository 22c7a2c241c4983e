/*
 * Root layout of the reading page. onFinishInflate finds the scroll view, bottom menu, error text
 * and loading bar, and takes the content layout from the scroll view. It then uses the static
 * pageType to pick the menu mode and to decide whether a comment adapter is created. Article,
 * comment and theme data come in through setters that fan out to the content layout, the comment
 * adapter and the menu badge, while load-more and reload requests go out through the
 * CommentLoadListener given to setListeners. pageType must be set before inflation, and
 * setListeners called after it.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.adapter.CommentAdapter;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

/**
 * 阅读页主Layout
 */
public class MyReadLayout extends RelativeLayout {
    private MyMenuLinearLayout bottomMenu;
    private MyContentLinearLayout contentLayout;
    private MyHeaderListView commentList;
    MyScrollView scrollView;
    private CommentAdapter commentAdapter;
    /**
     * Created with the view, so posted tasks run on the looper of the thread that constructed it.
     */
    private Handler handler = new Handler();
    TextView errorText;
    ProgressBar loadingBar;
    /**
     * 页面类型，决定底部菜单的显示
     * 0:分享
     * 1:收藏
     * 2,4:隐藏部分菜单
     * 其他:目录
     */
    public static int pageType = 0;

    public MyReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 追加评论列表
     * 
     * @param comments
     */
    public final void setCommentList(Object comments) {
        // Needs a page type other than 2, since only then does onFinishInflate create
        // commentAdapter; the badge grows by the number of comments appended.
        List list = (List) comments;
        commentAdapter.addComments(list, false);
        bottomMenu.addBadgeCount(list.size());
        // Marks loading as finished, which posts ShowCommentListTask 500 ms later.
        setContentLoading(false);
    }

    /**
     * 设置评论数据
     * 
     * @param data
     */
    public final void setCommentData(Object data, boolean canAppend) {
        SubjectBean subjectBean = (SubjectBean) data;
        // A null bean or a null comment list clears the adapter and returns the view to the
        // loading state.
        if (null == subjectBean || null == subjectBean.comments) {
            commentAdapter.setComments((List) null);
            // 移除讨论页面的加载更多键
            commentList.setLoadKey((String) null);
            setContentLoading(true);
        } else {
            int total = 0;
            // A total of 0 falls back to the list size: 8 comments with total 0 show badge 8,
            // while an empty list with total 0 hides the badge and keeps loading on.
            if (subjectBean.total == 0) {
                total = subjectBean.comments.size();
            } else {
                total = subjectBean.total;
            }
            bottomMenu.setBadgeCount(total, total > 0);
            // canAppend adds to the current comments; otherwise the list is replaced.
            if (canAppend) {
                commentAdapter.addComments(subjectBean.comments, true);
            } else {
                commentAdapter.setComments(subjectBean.comments);
            }
            setContentLoading(total == 0);
            // nextUrl is handed to the list as the key for its next load-more; a null value comes
            // straight from the bean.
            commentList.setLoadKey(subjectBean.nextUrl);
        }
    }

    private CommentLoadListener commentListener;

    /**
     * Forwards the id to the comment listener; with no listener set, the call does nothing.
     */
    public final void loadMore(String lastId) {
        if (null != commentListener) {
            commentListener.loadMoreComment(lastId);
        }
    }

    /**
     * @param isLoading
     *            是否仍在加载
     */
    private void setContentLoading(boolean isLoading) {
        // The same flag drives setCommentVisible. Only the finished state posts
        // ShowCommentListTask, 500 ms later, on the handler created with this view.
        contentLayout.setCommentVisible(isLoading);
        if (!isLoading) {
            handler.postDelayed(new ShowCommentListTask(this), 500);
        }
    }

    /**
     * 设置文章内容主体信息，包括相关，题图标题等信息
     * @param body   主题内容
     * @param title  文章标题
     * @param aboutBean     相关信息
     * @param recommendBean 推荐信息
     */
    public final void setArticleData(String body, String title, ArticleInfoBean aboutBean,
    		ArticleInfoBean recommendBean) {
        errorText.setVisibility(View.GONE);
        contentLayout.setAboutAndRecommend(body, title, aboutBean, recommendBean);
        // An empty body keeps the spinner visible, treating the article as still loading.
        if (TextUtils.isEmpty(body)) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容并刷新主题颜色
     * 
     * @param data
     */
    public final void setContentBody(String data) {
        // Applies the text theme first, then re-reads the preference to recolor the background and
        // the menu.
        contentLayout.setTextColorTheme(data);
        applyTheme();
    }

    /**
     * 设置底部信息
     * 
     * @param name
     * @param url
     * @param view
     */
    public final void setContentExtra(String name, String url, String view) {
        contentLayout.setBottomInfo(name, url, view);
    }

    /**
     * 设置杂志信息
     * 
     * @param cover
     * @param title
     * @param pubDate
     */
    public final void setMagazineInfo(String cover, String title, String pubDate) {
        contentLayout.setTitleInfo(cover, pubDate, title);
    }

    /*** [底部条目]点击监听事件 ***/
    public final void setListeners(MenuActionListener menuListener,
            CommentLoadListener commentListener, ContentActionListener webListener) {
        // The same menu listener goes to the bottom menu, the content's bottom area and the scroll
        // view; the comment list's "more" view reaches it through the content layout.
        bottomMenu.setMenuListener(menuListener);
        contentLayout.setWebListener(webListener);
        contentLayout.setBottomListener(menuListener);
        commentList.findViewById(R.id.comment_reader_more_tv).setOnClickListener(new ShafaClickListener(contentLayout));
        scrollView.setListener(menuListener);
        this.commentListener = commentListener;
    }

    /**
     * 显示错误提示
     */
    public final void showErrorView() {
        // Error text replaces the spinner; tapping it goes to the ErrorRetryListener installed in
        // onFinishInflate.
        loadingBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置主体文章题图及相关信息
     * 
     * @param imageUrl
     * @param sourceName
     */
    public final void setContentInfo(String imageUrl, String sourceName) {
        contentLayout.setImageSrc(imageUrl, sourceName);
    }

    /**
     * 喜欢某篇文章[爱心]
     * 
     * @param isLoved
     *            是否喜欢
     */
    public final void setLoveState(boolean isLoved) {
        bottomMenu.setLoveState(isLoved);
    }

    /**
     * 设置题图的水平偏移量
     * 
     * @param offsetX
     */
    public final void setContentOffset(float offsetX) {
        contentLayout.getImageView().setOffsetX(offsetX);
    }

    public final void setContentPage(int sectionId) {
        contentLayout.setTextSize(sectionId);
    }

    public final void setContentRange(int level, int size) {
        contentLayout.setZanCount(level, size);
    }

    /**
     * 根据阅读模式设置背景和底部菜单颜色
     */
    private void applyTheme() {
        // Night mode uses black for both the menu background and its divider line.
        if (AppPrefs.isReadModel(this.getContext())) {
            setBackgroundColor(getResources().getColor(
                    R.color.read_night_bg_black));
            bottomMenu.setColors(R.color.black, R.color.black);
        } else {
            setBackgroundColor(getResources().getColor(R.color.read_day_bg_black));
            bottomMenu.setColors(R.color.read_day_bg_black, R.color.read_day_line);
        }
    }

    /**
     * 重新加载文章数据和评论数据
     */
    public final void reload() {
        if (null != commentListener) {
            commentListener.reLoadData();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = (MyScrollView) findViewById(R.id.reader_content_linearlayout);
        bottomMenu = (MyMenuLinearLayout) findViewById(R.id.reader_content_bottom_ll);
        errorText = (TextView) findViewById(R.id.reader_content_textview_error);
        loadingBar = (ProgressBar) findViewById(R.id.reader_loading_bar);
        // Must be a MyContentLinearLayout, or the cast throws ClassCastException.
        contentLayout = (MyContentLinearLayout) scrollView.getContentLayout();
        // 根据页面类型设置底部菜单
        if (pageType == 1) {
            bottomMenu.setLoveMode();
        } else if (pageType == 0) {
            bottomMenu.setShareMode();
        } else if (pageType == 2 || pageType == 4) {
            bottomMenu.hideRows();
        } else {
        	//精选页面显示有所不同
        	bottomMenu.setCatalogMode();
        }
        commentList = scrollView.getListView();
        // Type 2 swaps the comment list for a placeholder and never creates an adapter; other
        // types attach one with a load-more listener and keep the list INVISIBLE.
        if (pageType == 2) {
            scrollView.hideListView();
            contentLayout.showTempView();
        } else {
            commentAdapter = new CommentAdapter(getContext());
            scrollView.setListAdapter(commentAdapter);
            commentList.setLoadMoreListener(new CommentLoadMoreListener(this));
            commentList.setVisibility(View.INVISIBLE);
        }
        errorText.setOnClickListener(new ErrorRetryListener(this));
        applyTheme();
    }

	public final boolean isContentEmpty() {
		return contentLayout.getWebView().isContentEmpty();
	}

	public final void resetScroll() {
		// Alternates between jumping to the bottom and returning to the position saved by the
		// previous call.
		scrollView.toggleScroll();
	}
}
