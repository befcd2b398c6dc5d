/*
 * Shows the widget gallery screen: a preview image, a two-column grid of widgets loaded from
 * WeatherRepository, and a status area. The status area either confirms that the main weather app
 * is installed or offers a button to its store page. That state is chosen once in onCreate from
 * MainAppHelper. A runtime receiver then keeps it current by listening for the installed and
 * removed actions that WidgetProvider.sendBroadcastAction relays. The widget list arrives
 * asynchronously through an Rx subscription. The subscription and the receiver live exactly as
 * long as the activity and are both released in onDestroy.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinedor.weather.WeatherRepository;
import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.com.brinedor.rxkit.RxSchedulers;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.receiver.WidgetProvider;
import com.brinedor.weather.widget.util.Analytics;
import com.brinedor.weather.widget.util.MainAppHelper;
import com.brinedor.weather.widget.views.WidgetAdapter;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends Activity {
    private BroadcastReceiver installReceiver;
    Button actionButton;
    TextView downloadText, successText;
    /**
     * Collects every Rx subscription this activity makes so onDestroy can cancel them all in one
     * call; once unsubscribed, anything added later is cancelled immediately.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private WidgetAdapter widgetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because requestWindowFeature throws if it
        // is called after the content has been set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // scroll to top
        ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);

        final ImageView imageWidget = findViewById(R.id.img_widget);
        downloadText = findViewById(R.id.tv_down);
        successText = findViewById(R.id.tv_sucess);

        widgetAdapter = new WidgetAdapter(this);
        // The adapter is created before loadWidgets because the subscription callback writes into
        // widgetAdapter.
        loadWidgets();


        // The image width is only known after layout, so the first global layout pass sets the
        // height to keep a 680:510 ratio; for example, 1080 px wide gives 1080 * 510 / 680 = 810
        // px high.
        imageWidget.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = imageWidget.getLayoutParams();
                layoutParams.height = (int) (((float) imageWidget.getWidth()) * 510 / 680);
                imageWidget.setLayoutParams(layoutParams);
                // Removing the listener after the first pass stops the setLayoutParams call, which
                // requests another layout, from running this resize again on every pass.
                imageWidget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // actionButton must be assigned before either show method runs, since both change its
        // visibility and showNotActivated binds its click listener.
        actionButton = findViewById(R.id.bt);
        if (MainAppHelper.isMainAppInstalled(getApplication())) {
            showActivated();
        } else {
            showNotActivated();
        }

        // Installs or removals that happen while this screen is open are picked up by the receiver
        // rather than by checking again.
        registerInstallReceiver();

        //添加一个新的widget
        TextView addWidget = findViewById(R.id.tv_add);
        addWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent widgetIntent = new Intent(MainActivity.this, WidgetActivity.class);
                startActivity(widgetIntent);
                overridePendingTransition(R.anim.anim, R.anim.hold);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(widgetAdapter);
    }

    /**
     * Switches to the installed state, with only the success text visible and its HTML string
     * resource rendered through Html.fromHtml. The analytics event is logged on every call,
     * including each onCreate that finds the app installed.
     */
    public void showActivated() {
        successText.setVisibility(View.VISIBLE);
        downloadText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        successText.setText(Html.fromHtml(getString(R.string.tip_actived_widget)));
        Analytics.logEvent("已激活");
    }

    public void showNotActivated() {
        successText.setVisibility(View.GONE);
        downloadText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        // The click listener is bound again each time the not-installed state is shown.
        actionButton.setOnClickListener(this::openStore);
    }

    /**
     * Opens the main app's store listing with an ACTION_VIEW intent. Any exception, such as
     * ActivityNotFoundException when nothing can open the URL, is swallowed, so the tap then does
     * nothing.
     */
    private void openStore(View view) {
        try {
            Analytics.logEvent("点击下载天气app");
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brinedor.temperature.weather");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    // region onBroadcastReceived
    private void registerInstallReceiver() {
        // Prevents a second registration if this is called again, which would leave one receiver
        // still registered after onDestroy.
        if (installReceiver != null)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WidgetProvider.ACTION_INSTALLED_MAINAPP);
        filter.addAction(WidgetProvider.ACTION_REMOVE_MAINAPP);

        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and intents without an action are ignored; any other action simply
                // matches no case.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    case WidgetProvider.ACTION_INSTALLED_MAINAPP:
                        showActivated();
                        break;
                    case WidgetProvider.ACTION_REMOVE_MAINAPP:
                        Analytics.logEvent("移除主天气");
                        showNotActivated();
                        break;
                }
            }
        };
        // Registered at runtime, so it only receives broadcasts while this activity exists;
        // onDestroy unregisters it.
        registerReceiver(installReceiver, filter);
    }
    // endregion

    public void loadWidgets(){
        // Fetches the widget list once per onCreate and hands each emitted list to
        // widgetAdapter.setListData.
        Subscription subscription = WeatherRepository.getInstance(this).getWidgets()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<List<WidgetsBean>>() {
                    @Override
                    public void call(List<WidgetsBean> o) {
                        setListData(o);
                    }
                    public void setListData(List<WidgetsBean> widgetsBeanList){
                        widgetAdapter.setListData(widgetsBeanList);
                    }
                }, MainActivity::handleError);
        // Tracked so onDestroy can cancel it. Errors go to handleError, which ignores them and
        // leaves the grid as it was.
        addSubscription(subscription);
    }

    static void handleError(Throwable error) {
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.hold, R.anim.anim);
        // Cancelling here stops a late result from reaching widgetAdapter after the activity is
        // destroyed.
        subscriptions.unsubscribe();
        // onCreate always sets installReceiver, so this call pairs with that single registration.
        unregisterReceiver(installReceiver);
    }
}
