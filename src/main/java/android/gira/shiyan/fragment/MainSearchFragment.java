/*
 * Runs the search screen, where typed or spoken keywords are looked up and a POI pick is sent back
 * to the caller. When the city label contains the local city name tested in doSearch, the keyword
 * goes to the app's "around" endpoint and any hits are shown by a MainSearchListFragment placed in
 * fl_main. Otherwise, or when that request finds nothing outside voice mode, an AMap POI search
 * fills the linear result list. Spoken input goes through the iFlytek recognizer and a dialog into
 * the search box, and the fromVoice flag makes the outcome of the local search be spoken aloud.
 * EventBus updates the city label and forwards a selected POI.
 */
package android.gira.shiyan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.MainSearchAdapter;
import android.gira.shiyan.adapter.RecommendFoodAdapter;
import android.gira.shiyan.adapter.RecommendHotelAdapter;
import android.gira.shiyan.adapter.RecommendScenicSportAdapter;
import android.gira.shiyan.event.PoiSelectedEvent;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.item.ItemEvent;
import android.gira.shiyan.model.ServiceCategoriesResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.ScenicBundle;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.PermissionHelper;
import android.gira.shiyan.util.SpeechHelper;
import android.gira.shiyan.util.SpeechResultParser;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainSearchFragment extends BaseFragment{
    private TextView cityView;
    private TextView cancelView;
    private boolean isMain;
    private ImageView voiceButton;
    private SpeechRecognizer speechRecognizer; // 语音识别对象
    private SharedPreferences speechPrefs; // 缓存
    /**
     * Set by startListening and cleared after the first onResult, so any later partial results of
     * the same session are ignored.
     */
    private boolean waitingForSpeech; // 是否等待识别结果
    private CountDownTimer countDownTimer;
    private TextView hintView;
    /**
     * Set just before recognized text is written into the search box; searchAround reads it to
     * speak its outcome instead of falling back to a POI search, then resets it.
     */
    private boolean fromVoice;
    private FrameLayout resultContainer;
    AlertDialog speechDialog;
    Window speechDialogWindow;
    TextView speechTextView;
    ImageView speechIconView;
    AnimationDrawable voiceAnimation;
    SpeechSynthesizer speechSynthesizer;
    private EditText searchInput;
    private XRecyclerView resultList;
    private MainSearchAdapter resultAdapter;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    private SearchResultListener poiListener;
    /**
     * Backing list handed to resultAdapter in initViews; SearchResultListener appends to it and
     * pushes it back to the adapter.
     */
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();
    int pageIndex = 0;
    /**
     * Overwritten with the page count of each successful POI result.
     */
    private int pageCount;
    /**
     * When non-null, SearchResultListener puts it back at index 0 whenever it replaces the list
     * contents.
     */
    private PoiItem selectedPoi;
    private LinearLayout recommendLayout;
    private XRecyclerView scenicList;
    private XRecyclerView hotelList;
    private XRecyclerView foodList;
    private RelativeLayout scenicContainer;
    private RelativeLayout hotelContainer;
    private RelativeLayout foodContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }
    //播放动画
    public void playVoiceAnimation(int duration){
        if (voiceAnimation==null){
            voiceAnimation=new AnimationDrawable();
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_one),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_two),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_three),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_four),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_five),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_six),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_seven),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_eight),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_nine),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_ten),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_eveven),duration);
            voiceAnimation.addFrame(getResources().getDrawable(R.drawable.icon_vedio_twlven),duration);
        }
        voiceAnimation.setOneShot(false);//设置是否循环播放
        speechIconView.setBackground(voiceAnimation);
        if (voiceAnimation!=null && !voiceAnimation.isRunning()){
            voiceAnimation.start();
        }
    }
    //显示搜索结果
    public void showSearchResults(ServiceCategoriesResponse data){
        try {
            FragmentTransaction transaction=getFragmentManager().beginTransaction();
            MainSearchListFragment mainSearchListFragment=new MainSearchListFragment();
            Bundle args=new Bundle();
            args.putSerializable("data",data);
            mainSearchListFragment.setArguments(args);
            transaction.replace(R.id.fl_main, mainSearchListFragment);
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void initViews(View self) {
        resultContainer=(FrameLayout)self.findViewById(R.id.fl_main);
        speechSynthesizer=SpeechSynthesizer.createSynthesizer(getActivity(),null);
        speechRecognizer =SpeechRecognizer.createRecognizer(getActivity(), new InitListener() {
            @Override
            public void onInit(int i) {

            }
        });
        speechPrefs=getActivity().getSharedPreferences("com.iflytek.setting",Activity.MODE_PRIVATE);
        isMain=getArguments().getBoolean("isMain");
        voiceButton=(ImageView) self.findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);
        cityView=(TextView) self.findViewById(R.id.tv_city);
        cityView.setOnClickListener(this);
        recommendLayout=(LinearLayout)self.findViewById(R.id.ll_recommend);
        scenicContainer=(RelativeLayout)self.findViewById(R.id.rl_scenic) ;
        hotelContainer=(RelativeLayout)self.findViewById(R.id.rl_hotel);
        foodContainer=(RelativeLayout)self.findViewById(R.id.rl_food);
        scenicList=(XRecyclerView) self.findViewById(R.id.recycleview_scenic);
        GridLayoutManager gridLayout=new GridLayoutManager(getActivity(),3);
        gridLayout.setOrientation(GridLayoutManager.VERTICAL);
        scenicList.setLayoutManager(gridLayout);
        scenicList.setPullRefreshEnabled(false);
        scenicList.setLoadingMoreEnabled(false);
        hotelList=(XRecyclerView)self.findViewById(R.id.recycleview_hotel);
        GridLayoutManager gridLayoutHotel=new GridLayoutManager(getActivity(),3);
        gridLayoutHotel.setOrientation(GridLayoutManager.VERTICAL);
        hotelList.setLayoutManager(gridLayoutHotel);
        hotelList.setPullRefreshEnabled(false);
        hotelList.setLoadingMoreEnabled(false);
        foodList=(XRecyclerView)self.findViewById(R.id.recycleview_food);
        GridLayoutManager gridLayoutFood=new GridLayoutManager(getActivity(),3);
        gridLayoutFood.setOrientation(GridLayoutManager.VERTICAL);
        foodList.setLayoutManager(gridLayoutFood);
        foodList.setPullRefreshEnabled(false);
        foodList.setLoadingMoreEnabled(false);
        cancelView=(TextView)self.findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(this);
        searchInput=(EditText)self.findViewById(R.id.et_search);
        resultList=(XRecyclerView)self.findViewById(R.id.recycleview);
        LinearLayoutManager layout=new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layout);
        resultList.setLoadingMoreEnabled(false);
        resultList.setRefreshProgressStyle(22);
        resultList.setLoadingMoreEnabled(false);
        resultList.setPullRefreshEnabled(false);
        // The adapter shares poiItems, so changes that SearchResultListener makes to that list
        // reach this adapter.
        resultAdapter=new MainSearchAdapter(poiItems,getActivity());
        resultList.setAdapter(resultAdapter);
        poiListener=new SearchResultListener();
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hides the soft keyboard and searches, but returns false so the key event still
                // reaches the EditText.
                if (keyCode==KeyEvent.KEYCODE_ENTER){
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
                }
                return false;
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; any other action returns false and is
                // left to default handling.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit runs a full search, including the text written by showRecognizedText.
                // Deleting the last character shows the empty-input toast.
                doSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Empty params ask the "around" endpoint for default content. Each grid and its container
        // become visible only when its list has entries, and an error leaves the section as laid
        // out.
        RequestParams params=new RequestParams();
        ApiClientProvider.getInstance(getActivity()).request("around", ServiceCategoriesResponse.class, params, new ResultCallback<ServiceCategoriesResponse>() {
            @Override
            public void onSuccess(ServiceCategoriesResponse data) {
                recommendLayout.setVisibility(View.VISIBLE);
                if(data.getData().getScenery().size()>0){
                    RecommendScenicSportAdapter recommendScenicSportAdapter=new RecommendScenicSportAdapter(data.getData().getScenery(),getActivity());
                    scenicList.setAdapter(recommendScenicSportAdapter);
                    scenicContainer.setVisibility(View.VISIBLE);
                }
                if(data.getData().getHotel().size()>0){
                    RecommendHotelAdapter recommendHotelAdapter=new RecommendHotelAdapter(data.getData().getHotel(),getActivity());
                    hotelList.setAdapter(recommendHotelAdapter);
                    hotelContainer.setVisibility(View.VISIBLE);
                }
                if(data.getData().getFood().size()>0){
                    RecommendFoodAdapter recommendFoodAdapter=new RecommendFoodAdapter(data.getData().getFood(),getActivity());
                    foodList.setAdapter(recommendFoodAdapter);
                    foodContainer.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(String error) {

            }
        });
        //申请录音权限
        PermissionHelper.instance.AudioPermission(getActivity());
        // A "showVedio" argument starts dictation as soon as the views exist, right after the
        // audio permission request.
        if (getArguments().getBoolean("showVedio",false)){
            //配置语音识别对象
            configureSpeech();
            //开始听写
            startListening();
        }
    }
    /**
     * Shows the recognized text in place of the icon and hint. A one-second timer with a single
     * tick then sets fromVoice before writing the text into the box, because that setText fires
     * the text watcher and so doSearch, which must already see the flag. Then the dialog closes.
     */
    public void showRecognizedText(String text){
        speechTextView.setText(text);
        speechIconView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        speechTextView.setVisibility(View.VISIBLE);
        countDownTimer=new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                fromVoice=true;//被语音搜索
                searchInput.setText(speechTextView.getText());
                dismissSpeechDialog();
            }
        };
        countDownTimer.start();

    }
    //开始搜索
    public void doSearch(){
        if (DateUtils.isEmpty(searchInput.getText().toString())){
            ToastUtil.showMessage("请输入有效内容");
        }else{
            if (cityView.getText().toString().contains("十堰")){
                //调用我们平台的接口搜索
                searchAround();
            }else{
                fromVoice=false;
                searchPoi();

            }
        }
    }
    //调用我们平台的接口搜索
    public void searchAround(){
        RequestParams requestParams=new RequestParams();
        requestParams.setKeywordstr(searchInput.getText().toString());
        requestParams.setLat(""+CacheManager.instance.getLat());
        requestParams.setLng(""+CacheManager.instance.getLng());
        requestParams.setPnum("10");
        showProgress("查询中");
        ApiClientProvider.getInstance(getActivity()).request("around", ServiceCategoriesResponse.class, requestParams, new ResultCallback<ServiceCategoriesResponse>() {
            @Override
            public void onSuccess(ServiceCategoriesResponse data) {
                dismissProgress();
                //有结果则显示出来，否则非语音搜索时用poi进行搜索
                List<ScenicBundle> scenicBundles=new ArrayList<ScenicBundle>();
                if(data.getData().getScenery().size()>0){
                    for (int i=0;i<data.getData().getScenery().size();i++){
                        ScenicBundle scenicBundle=new ScenicBundle(data.getData().getScenery().get(i),null,null);
                        scenicBundles.add(scenicBundle);
                    }
                }
                if (data.getData().getHotel().size()>0){
                    for (int j=0;j<data.getData().getHotel().size();j++){
                        ScenicBundle scenicBundle=new ScenicBundle(null,data.getData().getHotel().get(j),null);
                        scenicBundles.add(scenicBundle);
                    }
                }
                if (data.getData().getFood().size()>0){
                    for (int k=0;k<data.getData().getFood().size();k++){
                        ScenicBundle scenicBundle=new ScenicBundle(null,null,data.getData().getFood().get(k));
                        scenicBundles.add(scenicBundle);
                    }
                }
                // With hits, the fragment container replaces both the POI list and the
                // recommendations.
                if (scenicBundles.size()>0){
                    resultContainer.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    showSearchResults(data);
                    recommendLayout.setVisibility(View.GONE);
                    if (fromVoice){
                        fromVoice=false;//显示完结果注释为否
                        SpeechHelper.instance.speechStart(speechSynthesizer,"有"+scenicBundles.size()+"条相关你想要的");
                    }
                }else{
                    // With no hits or an error, voice mode only speaks a no-result message, while
                    // typed searches fall back to searchPoi.
                    if(fromVoice){
                        fromVoice=false;//显示完结果注释为否
                        SpeechHelper.instance.speechStart(speechSynthesizer,"没有搜索到你想要的结果");
                    }else{
                        searchPoi();
                    }
                }
            }
            @Override
            public void onError(String error) {
                dismissProgress();
                if(fromVoice){
                    fromVoice=false;//显示完结果注释为否
                    SpeechHelper.instance.speechStart(speechSynthesizer,"没有搜索到你想要的结果");
                }else{
                    searchPoi();
                }
            }
        });
    }
    //调用poi搜索接口
    protected void searchPoi(){
        // The keyword is used with an empty category and the city label as the city. Each call
        // builds a new PoiSearch whose listener replaces the list's adapter with a fresh one over
        // the returned POIs, so poiItems and resultAdapter are not touched here. A failure code or
        // a null result leaves the screen unchanged.
        poiQuery=new PoiSearch.Query(searchInput.getText().toString(),"",cityView.getText().toString());
        poiSearch=new PoiSearch(getActivity(),poiQuery);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                if(i==AMapException.CODE_AMAP_SUCCESS){
                    if(poiResult!=null && poiResult.getQuery()!=null){
                        //搜索到有效信息
                        recommendLayout.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        resultContainer.setVisibility(View.GONE);
                        pageCount=poiResult.getPageCount();
                        MainSearchAdapter mainSearchAdapter=new MainSearchAdapter(poiResult.getPois(),getActivity());
                        resultList.setAdapter(mainSearchAdapter);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }
    //配置语音识别
    public void configureSpeech(){
        try {
            speechRecognizer.setParameter(SpeechConstant.PARAMS,null);
            //设置听写引擎
            speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
            //设置返回结果格式
            speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
            String language = speechPrefs.getString("iat_language_preference", "mandarin");
            if (language.equals("en_us")) {
                // 设置语言
                speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
            } else {
                // 设置语言
                speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
                // 设置语言区域
                speechRecognizer.setParameter(SpeechConstant.ACCENT, language);
            }
            // 设置语音前端点:静音超时时间
            speechRecognizer.setParameter(SpeechConstant.VAD_BOS, speechPrefs.getString("iat_vadbos_preference", "4000"));
            // 设置语音后端点:静音检测时间
            speechRecognizer.setParameter(SpeechConstant.VAD_EOS, speechPrefs.getString("iat_vadeos_preference", "1000"));
            // 设置标点符号
            speechRecognizer.setParameter(SpeechConstant.ASR_PTT, speechPrefs.getString("iat_punc_preference", "1"));
            // 设置音频保存路径
            speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/iflytek/wavaudio.pcm");
        }catch (Exception e){
            ToastUtil.showMessage(e.getMessage());
        }
    }
    //开始听写
    public void startListening(){
        // Both callers run configureSpeech first. The flag must be set before listening so that
        // the first onResult is accepted.
        waitingForSpeech=true;
        speechRecognizer.startListening(recognizerListener);
    }
    //语音识别监听器
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
            showSpeechDialog();
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast ) {
            // Only the first result is used, whether or not isLast is set.
            if(waitingForSpeech){
                String text= SpeechResultParser.parseResult(recognizerResult.getResultString());
                showRecognizedText(text);
                waitingForSpeech=false;//只处理第一次返回的结果
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // The one error code tested here shows a toast with its description. Any other error
            // speaks a prompt, shows the same message in the dialog and closes it after one
            // second.
            if (speechError.getErrorCode()== 14002){
                ToastUtil.showMessage(speechError.getPlainDescription(true)+"\n请确认是否已开通翻译功能");
            }else{
                //显示没有语音输入
                SpeechHelper.instance.speechStart(speechSynthesizer,"亲，您好像没有说话哟");
                // An error can come before onBeginOfSpeech, with the dialog not shown yet.
                if (speechDialog==null || !speechDialog.isShowing()){
                    showSpeechDialog();
                }
                speechTextView.setText("您好像没有说话哟");
                speechIconView.setVisibility(View.GONE);
                speechTextView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                countDownTimer=new CountDownTimer(1000,1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        dismissSpeechDialog();
                    }
                };
                countDownTimer.start();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    /**
     * The dialog is created once, and its cancel listener stops the recognizer. Each call shows
     * the dialog and then sets dialog_speek again, which replaces the default content that
     * AlertDialog installs when shown. It then re-binds the three views that the other methods
     * use. Width is 80% of the screen and height is 3/5 of that, so a 1080 px screen gives 864 by
     * 518.
     */
    public void showSpeechDialog(){
        //显示语音输入对话框
        if (speechDialog==null){
           speechDialog=new AlertDialog.Builder(getActivity()).create();
            speechDialogWindow=speechDialog.getWindow();
            speechDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                   speechRecognizer.cancel();//取消语音输入
                }
            });
        }
        if (speechDialog!=null){
            speechDialog.show();
            speechDialogWindow.setGravity(Gravity.CENTER);
            speechDialogWindow.setContentView(R.layout.dialog_speek);
            speechTextView=(TextView)speechDialogWindow.findViewById(R.id.tv_speek);
            speechIconView=(ImageView)speechDialogWindow.findViewById(R.id.iv_speek);
            hintView=(TextView)speechDialogWindow.findViewById(R.id.tv_text);
            WindowManager.LayoutParams lp=speechDialog.getWindow().getAttributes();
            lp.width= DisplayUtil.getScreenWidth(getActivity())*8/10;
            lp.height=3*lp.width/5;
            speechDialog.getWindow().setAttributes(lp);
            playVoiceAnimation(100);
        }
    }
    /**
     * Stops the animation before dismissing. The timer reference is dropped because callers reach
     * this from the timer's own onFinish.
     */
    public void dismissSpeechDialog(){
        if(speechDialog!=null){
            if (voiceAnimation!=null && voiceAnimation.isRunning()){
                voiceAnimation.stop();
            }
            speechDialog.dismiss();
            countDownTimer=null;
        }
    }
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_cancle){
            getActivity().finish();
        }
        if (view.getId()==R.id.tv_city){
            //选择城市
            SharedFragmentActivity.start(getActivity(),CityListFragment.class,null);
        }
        if (view.getId()==R.id.iv_voice){
            //开始录音
            configureSpeech();
            startListening();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so both subscribers live
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A pending timer is cancelled so that onFinish does not run against destroyed views. Then
        // both speech engines are released.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        countDownTimer=null;
        //销毁合成对象
        SpeechHelper.instance.speehDestroy(speechSynthesizer);
        speechRecognizer.cancel();
        speechRecognizer.destroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PoiSelectedEvent event) {
        // The selected POI is re-posted as an ItemEvent carrying isMain, and this screen closes.
        EventBus.getDefault().post(new ItemEvent(event.getName(), event.getLat(),event.getLng(), isMain));
        getActivity().finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(android.gira.shiyan.event.ItemEvent event) {
        // The new city name changes which branch doSearch takes on the next search.
        cityView.setText(event.getItem().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds POI results to the shared poiItems list. Results are used only when their query equals
     * the current poiQuery, so responses to older queries are dropped. When replaceResults is
     * true, the list is cleared first and selectedPoi is restored at the top. Afterwards the
     * adapter is refreshed and the list scrolls to its start.
     */
    class SearchResultListener implements PoiSearch.OnPoiSearchListener {
        private boolean replaceResults;

        public void onPoiSearched(PoiResult poiResult, int resultCode) {
            if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                if (poiResult != null && poiResult.getQuery() != null) {
                    pageCount = poiResult.getPageCount();
                    if (poiResult.getQuery().equals(poiQuery)) {
                        if (replaceResults && poiItems != null) {
                            poiItems.clear();
                            if (selectedPoi != null) {
                                poiItems.add(0, selectedPoi);
                            }
                        }
                        poiItems.addAll(poiResult.getPois());
                        if (resultAdapter != null) {
                            resultAdapter.setPoiItems(poiItems);
                            resultList.smoothScrollToPosition(0);
                        }
                    }
                }
            }
        }

        public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
        }
    }
}
