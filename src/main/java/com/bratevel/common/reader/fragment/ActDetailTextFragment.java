/*
 * Shows article HTML in a ContentWebview. setValue or showData store the string, and initView
 * loads it when onActivityCreated runs, so content stored after that does not reload the view.
 * Each touch posts a Boolean to EventBus, and flushPage swaps an image source in place.
 */
package com.bratevel.common.reader.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.dragtop.AttachUtil;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newtoreader.view.ContentWebview;

import de.greenrobot.event.EventBus;

public class ActDetailTextFragment extends BaseNewFragment
{
  private String contentStr;
  ContentWebview mWebView;
  private View rootView;

  @Override
  public void changeNight()
  {
  }

  /**
   * ActDetailFragment passes the image URL and its local file path; initView must already have
   * run.
   */
  public void flushPage(String id, String filePath)
  {
    this.mWebView.changeImageSrc2(id, filePath);
  }

  protected void initView()
  {
    this.mWebView = ((ContentWebview)this.rootView.findViewById(R.id.reader_content_webview));
    this.mWebView.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        // Returning false leaves the touch to the web view; the posted Boolean drives
        // ActDetailFragment.onEvent.
        EventBus.getDefault().post(AttachUtil.isWebViewAttach(ActDetailTextFragment.this.mWebView));
        return false;
      }
    });
    this.mWebView.loadContent(this.contentStr);
  }

  public boolean isNull()
  {
    return this.mWebView.isContentEmpty();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    initView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_act_detail_text, null);
    return this.rootView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
  }

  public void setValue(String contentStr)
  {
    this.contentStr = contentStr;
  }

  public void showData(String contentStr, String time, int currPage)
  {
    // An empty string is ignored, so earlier content is kept.
    if (!TextUtils.isEmpty(contentStr))
      this.contentStr = contentStr;
  }
}
