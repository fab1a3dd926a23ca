/*
 * Lets the user tick albums in a three-column grid and hands the full list, with each album's
 * checked state, back to the calling screen. Albums come from a paged gallery request filtered by
 * search text and class name, and each is pre-checked from the caller's passed selection or,
 * failing that, from AlbumHolder.currentAlbum. Views are set up in initViews. onResume then fills
 * the list once it is empty, and later class events or the clear icon empty and refill it. The
 * shared albumChecks list backs the adapter, so every load appends to it and callers must clear it
 * first.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.AlbumCheck;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.ChooseAlbumAdapter;
import com.draralia.teacher.util.AlbumHolder;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.CloudTPhotoTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseAlbumActivity extends BaseActivity {

    @BindView(R.id.title_bar) CloudTPhotoTitleBar title_bar;
    @BindView(R.id.search_et) EditText search_et;
    @BindView(R.id.ic_clear) ImageView ic_clear;
    @BindView(R.id.rv_album) RecyclerView mRecyclerView;

    /**
     * Same instance handed to ChooseAlbumAdapter, so it is cleared and refilled in place rather
     * than replaced; loadAlbums only appends.
     */
    private ArrayList<AlbumCheck> albumChecks = new ArrayList<>();
    private ChooseAlbumAdapter adapter;
    /**
     * Sent as the "number" parameter alongside page 0.
     */
    private int pageSize = 100;
    /**
     * Its name is sent as the "year" query parameter; first taken from the title bar, then
     * replaced by class events.
     */
    private com.draralia.teacher.model.Class currentClass;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Albums passed in under the "AlbumCheck" extra; stays null when the caller passed none.
     */
    private List<AlbumCheck> selectedAlbums;

    @BindDimen(R.dimen.dp3) int itemDecoration;

    /**
     * Copies id, name and cover thumb into a new AlbumCheck with the given checked state, but
     * appends only when the id is not 0, -1 or -2, so such albums are dropped even if they should
     * be checked.
     */
    private void addAlbum(NetworkBean.Album album, boolean select){
        AlbumCheck a = new AlbumCheck();
        a.id = album.id;
        a.name = album.name;
        a.cover_photo_thumb = album.cover_photo_thumb;
        a.setChecked(select);
        if(album.id != 0&&album.id!=-1&&album.id!=-2)
        {
            albumChecks.add(a);
        }
    }

    /**
     * Without network it shows a toast and returns before the loading indicator appears, leaving
     * the list as it was.
     */
    private void loadAlbums(final boolean showStudent){
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        int page=0;
        params.put("page", String.valueOf(page));
        params.put("number",String.valueOf(pageSize));
        // Whitespace-only search text counts as empty, so no album_name filter is sent.
        if(!TextUtils.isEmpty(search_et.getText().toString().trim())){
            params.put("album_name",search_et.getText().toString().trim());
        }
        if(currentClass!=null)
        {
            params.put("year",currentClass.getName());
        }
        HttpClient.get(AppPaths.baseUrl + "/api/gallery/album/", params, this, new HttpClient.ResponseCallback<NetworkBean.GetAlbumsRsp>() {
            @Override
            public void onFinish(){
                super.onFinish();
                hideLoading();
            }

            @Override
            public NetworkBean.GetAlbumsRsp parseResponse(String body){
                LogKt.logMessage(body);
                NetworkBean.GetAlbumsRsp data = JsonUtils.fromJsonString(body, NetworkBean.GetAlbumsRsp.class);
                daoManager.saveOrUpdateAlbums(data);
                return data;
            }

            @Override
            public void onSuccess(NetworkBean.GetAlbumsRsp out){
                for(int i=0;i<out.albums.length;i++){
                    NetworkBean.Album album = out.albums[i];
                    if("Unsorted".equals(album.name)) {
                        continue;
                    }
                    if(selectedAlbums!=null && selectedAlbums.size()>0){
                        boolean isContains = false;
                        for(AlbumCheck albumCheck : selectedAlbums){
                            if(albumCheck.id == album.id) {
                                addAlbum(album, true);
                                isContains = true;
                                // Stops at the first match so an album is added once even if the
                                // passed list repeats its id.
                                break;
                            }
                        }
                        if(!isContains){
                            addAlbum(album, false);
                        }
                    }
                    else{
                        if (AlbumHolder.currentAlbum != null) {
                            if (AlbumHolder.currentAlbum.getAlbumId() == album.id) {
                                addAlbum(album, true);
                            }
                            else {
                                addAlbum(album, false);
                            }
                        }
                        else{
                            addAlbum(album, false);
                        }
                    }
                }
                // The whole list was appended to, so the entire grid is redrawn.
                adapter.notifyDataSetChanged();
                // onResume reads this flag to choose between fetching and showing the passed
                // selection.
                GlobalData.loggedIn = true;
            }
        });
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_choose_album;
    }

    @Override
    protected void initViews()
    {
        albumChecks.clear();
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or extra leaves selectedAlbums null, which later means nothing is
        // pre-checked from the caller.
        if(bundle!=null&&bundle.getSerializable("AlbumCheck")!=null){
            selectedAlbums = (List<AlbumCheck>)bundle.getSerializable("AlbumCheck");
        }
        setupViews();
        search_et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // The list is emptied first because loadAlbums appends to whatever is already there.
        ic_clear.setOnClickListener(v -> {
            albumChecks.clear();
            loadAlbums(false);
        });
    }

    /**
     * Delivered on the main thread; a null event is ignored. The class is stored before reloading
     * so the "year" parameter uses the new class name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class mClass) {
        if(mClass!=null)
        {
            currentClass = mClass;
            albumChecks.clear();
            loadAlbums(false);
        }
    }
    /**
     * Runs before onResume, so currentClass is already read from the title bar when the first load
     * happens.
     */
    protected void setupViews()
    {
        title_bar.setRightIcon(R.drawable.nav_send, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                submitSelection();
            }
        });
        currentClass = title_bar.getCurrentClass();
        title_bar.setTitle(R.string.choose_album);
        title_bar.setTitleClicklistener(true);
        layoutManager = new GridLayoutManager(hostActivity, 3);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new ChooseAlbumAdapter(albumChecks);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // position indexes albumChecks directly; only the tapped cell is redrawn.
                albumChecks.get(position).setChecked(!albumChecks.get(position).isChecked());
                adapter.notifyItemChanged(position);
            }
        }));
    }

    /**
     * Shows the passed entries as they are, with no request; falls back to a fetch when none were
     * passed.
     */
    private void showSelectedAlbums(){
        if(selectedAlbums!=null && selectedAlbums.size()>0){
            for(AlbumCheck albumCheck : selectedAlbums){
                albumChecks.add(albumCheck);
            }
            adapter.notifyDataSetChanged();
        } else {
            loadAlbums(false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Returning to a screen whose list is already filled does nothing, which keeps entries
        // from being appended twice.
        if(!albumChecks.isEmpty())
        {
            return;
        }
        if(!GlobalData.loggedIn)
        {
            loadAlbums(false);
        }
        else
        {
            showSelectedAlbums();
        }
    }

    /**
     * Returns every album, checked or not, under "AlbumCheck" with RESULT_OK, so the caller has to
     * filter on isChecked.
     */
    private void submitSelection(){
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putSerializable("AlbumCheck",albumChecks);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
