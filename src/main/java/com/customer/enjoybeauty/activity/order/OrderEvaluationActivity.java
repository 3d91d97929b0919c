/*
 * Lets the customer rate and comment on a finished order, attach up to three photos, and then
 * share the result. initData reads the order, artificer and item name from the intent, seeds the
 * photo grid with the "add" tile, and queues a job whose GetTechDetailEvent fills the artificer
 * header. imgList is shared by the grid adapter, the album picker results, the upload job and the
 * share call, and it uses "add" as a placeholder entry. On commit, publishComment builds the
 * request and queues a background job that compresses the photos and then queues
 * ConsumeCommentJob. A successful ConsumeCommentEvent sets isComment, so later commit taps open
 * the share panel instead of posting again.
 */
package com.customer.enjoybeauty.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ConsumeCommentEvent;
import com.customer.enjoybeauty.events.GetTechDetailEvent;
import com.customer.enjoybeauty.jobs.ConsumeCommentJob;
import com.customer.enjoybeauty.jobs.GetConfigJob;
import com.customer.enjoybeauty.jobs.GetTechDetailJob;
import com.customer.enjoybeauty.jobs.JobPriority;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.tools.photo.album.AlbumActivity;
import com.customer.enjoybeauty.utils.ImageUtils;
import com.customer.enjoybeauty.utils.ShareUtils;
import com.customer.enjoybeauty.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderEvaluationActivity extends BaseActivity implements View.OnClickListener{
    public final static String ORDER_ID="orderID";
    public final static String ARTIFICER_ID="artificerID";
    public final static String SERVICEITEMNAME="itemname";
    private Artificer artificer;
    private TextView tvArtificerName, tvArtificerScore, tvArtificerOrderCount;
    private ImageView imgArtificer;
    private RatingBar ratingBar;
    private EditText etComment;

    /**
     * Request code that lets onActivityResult tell album and camera results apart from the share
     * SSO callbacks.
     */
    private final int REQUEST_CODE_SELECT_IMG=0;
    private GridView mGridView;
    /**
     * Photo paths shown in the grid, plus the "add" placeholder while fewer than three photos are
     * held; onActivityResult keeps it within that size.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private CommonAdapter<String> mAdapter=null;
    private UMSocialService mController;
    private String itemName="";
    /**
     * Set after a successful post; from then on the commit button shares instead of posting.
     */
    private boolean isComment=false;

    private long orderID;
    @Override
    protected int initLayout() {
        return R.layout.activity_evaluation_for_order;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.btn_back,R.id.tv_commit});
        setActionTitle("订单评价");
        mGridView = findView(R.id.gridView);
        imgArtificer= findView(R.id.img_header);
        tvArtificerName= findView(R.id.tv_technician_name);
        tvArtificerScore= findView(R.id.tv_technician_average_score);
        tvArtificerOrderCount= findView(R.id.tv_order_count);
        ratingBar= findView(R.id.rating_bar);
        etComment= findView(R.id.evaluation_edit);
        // Defaults to five stars; publishComment casts the rating to an int before sending it.
        ratingBar.setRating(5);

        mAdapter=new CommonAdapter<String>(this,imgList,R.layout.item_image) {
            @Override
            public void convert(ViewHolder helper, String item) {
                ImageView imageView= helper.getView(R.id.image);
                // "add" marks the tile that opens the album picker
                if(item.equals("add")){
                    imageView.setImageResource(R.mipmap.add);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The placeholder is removed so the album page gets only real paths;
                            // the RESULT_CANCELED branch adds it back if the user backs out.
                            imgList.remove("add");
                            Navigation.goAlbumPage(OrderEvaluationActivity.this,imgList,REQUEST_CODE_SELECT_IMG);
                        }
                    });
                }else{
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(ImageUtils.getimage(item, 800f, 480f));
                }
            }
        };
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0 for both IDs, and null for the item name.
        long artificerID=getIntent().getLongExtra(ARTIFICER_ID,0);
        orderID=getIntent().getLongExtra(ORDER_ID,0);
        itemName=getIntent().getStringExtra(SERVICEITEMNAME);
        imgList.add("add");
        mAdapter.notifyDataSetChanged();
        // The loading indicator stays up until GetTechDetailEvent arrives.
        startLoading(null);
        JobManager.addJob(new GetTechDetailJob(artificerID));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_commit:
                // Once posted, this reshares: the link is the shareUrl config value with orderID
                // appended, so order 42 gives the base URL followed by 42.
                if(isComment){
                    String url= DataCenter.getInstance().getUrl("shareUrl");
                    mController=ShareUtils.openShare(OrderEvaluationActivity.this,imgList.get(0),"享得美-美业时尚引领者"
                            ,"刚做的【"+itemName+"】，感觉棒棒哒！",url+orderID);
                }else{
                    String content=etComment.getText().toString().trim();
                    // Trimming first means a whitespace-only comment counts as empty and is
                    // rejected.
                    if(TextUtils.isEmpty(content)){
                        T.showShort("评价内容不能为空");
                    }else{
                        publishComment();
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void publishComment(){

        User user=DataCenter.getInstance().getUser();
        final long userID=user.getUserID();
        final String token=user.getToken();
        // The cast truncates a fractional rating, so 3.5 stars is sent as 3.
        final int rating= (int) ratingBar.getRating();
        final String comment=etComment.getText().toString().trim();
        final Map<String ,Object> params=new HashMap<>();
        params.put("UserID",userID);
        params.put("Token",token);
        params.put("OrderID",orderID);
        params.put("Content",comment);
        params.put("CommentScore",rating);
        final List<File> files=new ArrayList<>();
        final int size = imgList.size();
        // At most the first three entries are uploaded. For example, two photos plus "add" gives
        // size = 3 and max = 3. Any entry that yields no bitmap is left out of files.
        final int max = (size > 3 ? 3 : size);
        startLoading(null);
        // The image work runs inside a queued job instead of the tap handler; the locals are final
        // so the anonymous job can capture them.
        JobManager.addJob(new Job(new Params(JobPriority.HIGH)) {
            @Override
            public void onAdded() {

            }

            @Override
            public void onRun() throws Throwable {

                // Reads imgList from the job, so it sees whatever the list holds when the job
                // runs.
                for(int i=0;i<max;i++){
                    final String imageUrl=imgList.get(i);
                    if(TextUtils.isEmpty(imageUrl)){
                        continue;
                    }
                    File file=new File(imageUrl);
                    Bitmap bitmap= ImageLoader.getInstance().loadImageSync("file://" + imageUrl);
                    if(bitmap!=null){
                        // The compressed file returned here, not the original path, is what gets
                        // uploaded.
                        file= ImageUtils.compressBmpToFile(bitmap, file);
                        files.add(file);
                    }

                }
                // Queued only after every image is handled; its result arrives as
                // ConsumeCommentEvent in onEventMainThread.
                JobManager.addJob(new ConsumeCommentJob(params,files));
            }

            @Override
            protected void onCancel() {

            }

            @Override
            protected boolean shouldReRunOnThrowable(final Throwable throwable) {
                // The error runs through post so the loading state and toast are updated on the UI
                // thread; returning false drops the job without retry.
                mGridView.post(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                        T.showShort(throwable.getMessage());
                    }
                });
                return false;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An album result replaces the whole list: two paths give [p1, p2, add], while three give
        // three photos and no add tile.
        if(requestCode==REQUEST_CODE_SELECT_IMG&&resultCode==Activity.RESULT_OK){
            ArrayList<String> paths=data.getExtras().getStringArrayList(AlbumActivity.EXTRA_DATA_LIST);
            if(paths!=null){
                imgList.clear();
                if(paths.size()<3){
                    imgList.addAll(paths);
                    imgList.add("add");
                }else{
                    imgList.addAll(paths);
                }
                mAdapter.notifyDataSetChanged();
            }
        }else if(requestCode==REQUEST_CODE_SELECT_IMG&&resultCode==AlbumActivity.TAKE_PHOTO){
            String imgPath=data.getStringExtra(AlbumActivity.EXTRA_DATA_STR);
            if(imgList.size()<2){
                imgList.add(imgPath);
                imgList.add("add");
            }else if(imgList.size()==2){
                imgList.add(imgPath);
            }else if(imgList.size()==3){

            }
            mAdapter.notifyDataSetChanged();
        }else if(requestCode==REQUEST_CODE_SELECT_IMG&&resultCode==Activity.RESULT_CANCELED){
            // Backing out of the album page puts back the add tile that the tap removed.
            imgList.add("add");
            mAdapter.notifyDataSetChanged();
        }else if(mController!=null){
            finish();
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if(ssoHandler != null){
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
    /**
     * Called only after GetTechDetailEvent has stored the artificer, so artificer is set here.
     */
    private void refreshView(){
        if(!TextUtils.isEmpty(artificer.getHeadImageUrl())){
            ImageLoaderMgr.displayImage(imgArtificer, artificer.getHeadImageUrl());
        }
        tvArtificerName.setText(artificer.getArtificerName());
        tvArtificerScore.setText(String.valueOf(artificer.getCommentScore())+"分");
        tvArtificerOrderCount.setText(String.valueOf(artificer.getOrderCount())+"单");
    }
    /**
     * Both event handlers clear the loading state first, whether the request succeeded or failed.
     */
    public void onEventMainThread(GetTechDetailEvent event){
        stopLoading();
        if(event.isSuccess){
            this.artificer=event.artificer;
            refreshView();
        }else{
            T.showShort(event.errMsg);
        }

    }
    public void onEventMainThread(ConsumeCommentEvent event){
        stopLoading();
        if(event.isSuccess){
            T.showShort("评价成功");
            isComment=true;
            String url=DataCenter.getInstance().getUrl("shareUrl");
            // Sharing is offered only when the first entry is a real photo and a share URL is
            // known. Otherwise the page closes, and a missing URL triggers GetConfigJob.
            if(!imgList.get(0).equals("add")&&!TextUtils.isEmpty(url)){
                mController=ShareUtils.openShare(OrderEvaluationActivity.this,imgList.get(0),"享得美-美业时尚引领者"
                        ,"刚做的【"+itemName+"】，感觉棒棒哒！",url+orderID);
            }else{
                finish();
                if(TextUtils.isEmpty(url)){
                    JobManager.addJob(new GetConfigJob());
                }
            }
        }else{
            T.showShort(event.errMsg);
        }
    }
}
