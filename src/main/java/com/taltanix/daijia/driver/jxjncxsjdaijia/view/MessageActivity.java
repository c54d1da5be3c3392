/*
 * Shows the driver's notices as a paged list with pull-to-refresh. Notices load ten at a time from
 * the server, and further pages are appended as the user scrolls to the bottom. Every load goes
 * through loadNotices, whether it comes from startup, a pull, a scroll or a successful read-all;
 * it clears the shared notices list for page 0, appends the parsed page and hands the list to the
 * adapter. pageIndex and totalCount are shared by the scroll listener and the request callbacks:
 * callbacks set totalCount and step pageIndex back when a page fails. Tapping a notice marks it
 * read on the server and opens its url, if it has one, in a browser screen.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.Notice;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeQueryResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.ReadAllPopup;
import com.google.gson.Gson;

import adapter.MessageAdapter;

import app.util.ApiClient;
import util.StringUtils;
import util.ToastUtils;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {
    /**
     * Zero-based index of the last page requested; it is advanced before a scroll load and stepped
     * back if that load fails.
     */
    private int pageIndex = 0;

    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ReadAllPopup menu;
    /**
     * Total number of notices reported by the server, used to decide whether another page of ten
     * exists.
     */
    private int totalCount;
    @BindView(R.id.message_recyclerView)
    RecyclerView messageRecyclerView;
    @BindView(R.id.message_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_con)
    LinearLayout empty_con;
    /**
     * Notices of all loaded pages, kept in load order; click positions index into this list.
     */
    private List<Notice> notices;
    @BindView(R.id.read_all_menu)
    ImageView readAllMenu;

    /**
     * Wires the listeners, then queues the first page load. The list is created just after the
     * request is queued, which still comes before the callback, because Retrofit delivers the
     * callback later on the main thread.
     */
    protected void init() {
        initListeners();
        initRecyclerView();

        loadNotices(DriverApp.getInstance().getDriverInfo().employToken, pageIndex, 10);
        swipeRefreshLayout.setRefreshing(true);
        notices = new ArrayList<>();

        // A fresh popup is built on each tap of the menu icon and shown anchored to the icon.
        readAllMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenu();
                menu.showAtAnchor(v);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        setTranslucentStatus();
        init();
    }

    private void initMenu() {
        menu = new ReadAllPopup(this);
        menu.setOnClickListener(new ReadAllPopup.OnReadAllListener() {
            @Override
            public void onReadAll(View v) {
                if (v.getId() == R.id.read_all) {
                    readAllNotices();
                }
            }
        });
    }

    private void readAllNotices() {
        // Asks the server to mark every notice read; on success the list is reloaded from page 0,
        // so the read state comes back from the server.
        ApiClient.create(ApiService.class).readAllNotice(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 HTTP status goes down the same error path as a network failure.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    pageIndex = 0;
                    loadNotices(DriverApp.getInstance().getDriverInfo().employToken, pageIndex, 10);
                } else {
                    ApiClient.getErrorMessage(MessageActivity.this, body.code);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ApiClient.getErrorMessage(MessageActivity.this, -100);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this);
        messageRecyclerView.setAdapter(adapter);
        // Position is used as an index into notices, the same list the adapter is given. An unread
        // notice triggers a mark-read request, and the url is opened whether or not that request
        // succeeds.
        adapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(View v, int position) {
                Notice notice = notices.get(position);
                if (!notice.hasRead) {
                    markNoticeRead(DriverApp.getInstance().getDriverInfo().employToken, notice.id);
                }
                if (StringUtils.isNotEmpty(notice.url)) {
                    Intent intent = new Intent(MessageActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", notice.url);
                    intent.putExtra("title", getResources().getString(R.string.tongzhi));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets up pull-to-refresh, whose spinner ends 24dp down (48px at density 2.0), and the scroll
     * listener that loads further pages.
     */
    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 0; loadNotices clears the list when that
                // response arrives.
                pageIndex = 0;
                loadNotices(DriverApp.getInstance().getDriverInfo().employToken, pageIndex, 10);
            }
        });
        // 修改刷新view出现的位置
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // More is loaded only while the pages requested so far cover fewer than
                    // totalCount. With totalCount 25, pageIndex 1 gives 20 < 25, so page 2 is
                    // loaded. At pageIndex 2, 30 < 25 fails and loading stops.
                    if ((pageIndex + 1) * 10 < totalCount) {
                        if (AppUtil.isScrolledToBottom(recyclerView)) {
                            pageIndex++;
                            loadNotices(DriverApp.getInstance().getDriverInfo().employToken, pageIndex, 10);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 查询消息
     */
    public void loadNotices(String token, final int page, int size) {
        // Shows the spinner, then queries one page. page is final so the callbacks know which page
        // they answer, even if pageIndex has changed in the meantime.
        swipeRefreshLayout.setRefreshing(true);

        ApiClient.create(ApiService.class).queryNotice(token, page, size).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // onFailure also hides the spinner and rolls the page back, so this path needs
                // nothing more.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                NormalBody body = response.body();
                // Page 0 clears the list before the result code is checked, so a refresh that gets
                // an error code leaves the list empty.
                if (page == 0) {
                    notices.clear();
                }
                if (body.code == 0) {
                    // body.data is parsed with Gson into NoticeQueryResult; content holds this
                    // page's notices and totalElements the overall count.
                    NoticeQueryResult result = new Gson().fromJson(body.data, NoticeQueryResult.class);
                    notices.addAll(result.notice.content);
                    adapter.setNotices(notices);
                    totalCount = result.notice.totalElements;
                    // The empty view follows the server total, not the size of the local list.
                    if (totalCount == 0) {
                        empty_con.setVisibility(View.VISIBLE);
                    } else {
                        empty_con.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(MessageActivity.this, ApiClient.getErrorMessage(MessageActivity.this, body.code));
                    // The adapter is refreshed anyway, so a cleared page 0 shows as empty.
                    adapter.setNotices(notices);
                    // A page that did not load is asked for again on the next scroll.
                    if (page > 0) {
                        pageIndex = page - 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Failure hides the spinner, shows the generic error for code -100 and rolls
                // pageIndex back, as an error response does.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(MessageActivity.this, ApiClient.getErrorMessage(MessageActivity.this, -100));
                if (page > 0) {
                    pageIndex = page - 1;
                }
            }
        });
    }

    /**
     * 标记消息已读
     *
     * @param token
     */
    public void markNoticeRead(String token, final long id) {
        // Marks one notice read; on success the first notice with that id is flagged and the
        // adapter refreshed. If the call fails, the flag stays false, so the next tap on that
        // notice sends the request again.
        ApiClient.create(ApiService.class).readNotice(token, id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    for (Notice notice : notices) {
                        if (notice.id == id) {
                            notice.hasRead = true;
                            break;
                        }
                    }
                    adapter.setNotices(notices);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }
}
