/*
 * Collects profile details and submits them as an ImproveInfoJob: a nickname, an optional real
 * name, sex and birthday, and a cropped avatar. The avatar goes from the album page to
 * onActivityResult, then to beginCrop and the crop page, and finally to handleCrop, which stores
 * the cropped file's Uri in uri. Submit needs both a nickname and that uri. Sex comes from the
 * radio group and the birthday from the date dialog, and both are mirrored into text fields. The
 * job's result arrives as an ImproveInfoEvent, which closes the page on success or shows the error
 * message.
 */
package com.customer.enjoybeauty.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ImproveInfoEvent;
import com.customer.enjoybeauty.jobs.ImproveInfoJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.photo.album.AlbumActivity;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.CircleImageView;
import com.customer.enjoybeauty.view.CropImageActivity.Crop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 完善用户信息界面
 *
 */
public class ImproveUserInfoActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private TextView sureTv;
    private EditText edNickname, edName, edSex, edBirthday;
    private CircleImageView imgAvatar;
    private RadioGroup radioGroup;
    /**
     * Year, month and day last shown in the date dialog; the month is zero-based, as Calendar and
     * DatePicker give it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Stays empty until a radio button is checked, and an empty value leaves the Sex key out of
     * the request.
     */
    private String sex = "";
    private String birthday = "";
    private TextView tvBirthday;
    private View bithdayLayout;
    /**
     * Assigned only in handleCrop; while it is null, submit is refused with a message.
     */
    private Uri uri = null;
    /**
     * Request code for the album page. The crop result returns separately under Crop.REQUEST_CROP.
     */
    private final int REQUEST_CODE_SELECT_IMG = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_improve_user_info_layout;
    }

    @Override
    protected void initView() {
        setActionTitle("完善资料");
        setOnClick(new int[]{R.id.btn_back, R.id.tv_action_submit, R.id.img_header, R.id.tv_birthday});
        sureTv = findView(R.id.tv_action_submit);
        sureTv.setText("确认");
        edNickname = findView(R.id.edit_nickname);
        edName = findView(R.id.edit_name);
        edSex = findView(R.id.edit_sex);
        edBirthday = findView(R.id.edit_birthday);
        imgAvatar = findView(R.id.img_header);
        radioGroup = findView(R.id.radio_group);
        tvBirthday = findView(R.id.tv_birthday);
        bithdayLayout = findView(R.id.birthday_layout);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked ID other than radio_male maps to the second value.
        sex = checkedId == R.id.radio_male ? "男" : "女";
        edSex.setText(sex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_header:
                Navigation.goAlbumPage4Single(this, REQUEST_CODE_SELECT_IMG);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_birthday:
                pickBirthDate();
                break;
            case R.id.tv_action_submit:
                String nickname = edNickname.getText().toString();
                String name = edName.getText().toString();
                birthday = edBirthday.getText().toString();
                // The nickname is checked before the avatar, so only the first missing item is
                // reported.
                if (TextUtils.isEmpty(nickname)) {
                    T.showShort("昵称不能为空");
                } else if (uri == null) {
                    T.showShort("头像不能为空");
                } else {
                    User user = DataCenter.getInstance().getUser();
                    // UserID, Token and Nickname are always sent; TrueName, Sex and Birthday are
                    // added only when non-empty.
                    Map<String, Object> params = new HashMap<>();
                    params.put("UserID", user.getUserID());
                    params.put("Token", user.getToken());
                    params.put("Nickname", nickname);
                    if (!TextUtils.isEmpty(name)) {
                        params.put("TrueName", name);
                    }
                    if (!TextUtils.isEmpty(sex)) {
                        params.put("Sex", sex);
                    }
                    if (!TextUtils.isEmpty(birthday)) {
                        params.put("Birthday", birthday);
                    }
                    try {
                        // uri comes from Uri.fromFile, so its string is a file: URI that
                        // java.net.URI and File accept; on URISyntaxException no job is queued and
                        // only a stack trace is printed.
                        File file = new File(new URI(uri.toString()));
                        JobManager.addJob(new ImproveInfoJob(file, params));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 选择日期
     */
    private void pickBirthDate() {
        // The dialog opens on today's date each time, not on a date picked earlier.
        Calendar date = Calendar.getInstance();
        mYear = date.get(Calendar.YEAR);
        mMonth = date.get(Calendar.MONTH);
        mDay = date.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dateDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // Left empty; the positive button below reads the picker directly instead.
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {
                    }
                }, mYear, mMonth, mDay);
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = dateDialog.getDatePicker();
                mYear = datePicker.getYear();
                mMonth = datePicker.getMonth();
                mDay = datePicker.getDayOfMonth();
                // The month is zero-based, hence the +1, and nothing is zero-padded: picking 5
                // March 2000 gives "2000-3-5".
                edBirthday.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
                tvBirthday.setText("");
            }
        });
        dateDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album page returns two outcomes, and both feed beginCrop: RESULT_OK with a list of
        // paths, or TAKE_PHOTO with a single path string.
        if (requestCode == REQUEST_CODE_SELECT_IMG && resultCode == RESULT_OK) {
            // Only the first path in EXTRA_DATA_LIST is used, even if more are returned.
            ArrayList<String> paths = data.getExtras().getStringArrayList(AlbumActivity.EXTRA_DATA_LIST);
            if (paths != null) {
                String url = paths.get(0);
                beginCrop(Uri.fromFile(new File(url)));
            }
        } else if (requestCode == REQUEST_CODE_SELECT_IMG && resultCode == AlbumActivity.TAKE_PHOTO) {
            String imgPath = data.getStringExtra(AlbumActivity.EXTRA_DATA_STR);
            beginCrop(Uri.fromFile(new File(imgPath)));
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to this same cache file, overwriting the previous one.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On RESULT_OK, uri is replaced even when getOutput returns null, which then blocks
        // submit. A cancelled crop that is neither OK nor RESULT_ERROR leaves uri and the avatar
        // unchanged.
        if (resultCode == RESULT_OK) {
            uri = Crop.getOutput(result);
            if (uri == null) {
                T.showShort("获取图片失败");
            } else {
                // Every crop writes the same file, so the view is cleared first to read it again.
                imgAvatar.setImageURI(null);
                imgAvatar.setImageURI(uri);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            T.showShort(Crop.getError(result).getMessage());
        }
    }

    //更新个人信息
    public void onEventMainThread(ImproveInfoEvent event) {
        if (event.isSuccess) {
            finish();
        } else {
            T.showShort(event.errMsg);
        }
    }
}
