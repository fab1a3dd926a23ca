/*
 * Text-entry screen with a live preview, a three-line limit and a saved phrase list that the user
 * can pick from, add to and drag to reorder. initViews registers the layout listener first.
 * initData then loads the phrases from the file cache, or three default phrases, along with the
 * intent extras. initEditListeners wires the editor, and initRecyclerView hands the already-loaded
 * phrases to the adapter. A global layout listener compares the visible window frame with the root
 * height to tell whether the soft keyboard is open, and switches the bottom panel between keyboard
 * and sentence styling. OK posts the preview text as a DrawTextEvent or a TextHolder and finishes.
 */
package com.draralia.teacher.module.portfolio;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.event.page.TextHolder;
import com.draralia.teacher.event.page.DrawTextEvent;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.portfolio.adapter.SentenceAdapter;
import com.draralia.teacher.util.FileCache;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.FontUtils;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.draralia.teacher.view.recyclerview.drag.OnStartDragListener;
import com.draralia.teacher.view.recyclerview.drag.ItemDragCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.draralia.teacher.util.ViewUtils;
public class EditTextActivity extends BaseActivity implements OnStartDragListener {

    @BindView(R.id.tv_preview)
    TextView mPreviewTv;
    @BindView(R.id.bottom_button_layout)
    LinearLayout mButtonLayout;
    @BindView(R.id.et_text)
    EditText mEditText;
    @BindView(R.id.keyboard)
    TextView keyboard;
    @BindView(R.id.sentence)
    TextView sentence;
    @BindView(R.id.keyboard_iv)
    ImageView keyboardIv;
    @BindView(R.id.sentence_iv)
    ImageView sentenceIv;
    @BindView(R.id.sentence_rv)
    GRecyclerView sentenceRecyclerView;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.edittext_layout)
    LinearLayout mEditTextLayout;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * True when the intent supplied initial text; copied into the DrawTextEvent on OK.
     */
    private boolean hasTextContent;
    /**
     * Colour string from the intent; when null, OK uses "#FF7655" instead.
     */
    private String textColor;
    /**
     * Chooses which event OK posts: true gives a DrawTextEvent, false (the default when the extra
     * is absent) gives a TextHolder.
     */
    private boolean drawType;
    /**
     * Stays null unless a font path arrived in the intent, in which case the draw event carries
     * null.
     */
    private Typeface textTypeface;
    /**
     * Shared list backing the adapter; every addPhrase writes the whole list to the cache under
     * "phrase".
     */
    private List<String> phrases;
    private SentenceAdapter phraseAdapter;
    /**
     * Kept in a field so onStartDrag can start drags on the list it is attached to.
     */
    private ItemTouchHelper itemTouchHelper;
    private FileCache cache;

    /**
     * Appends to the shared list, refreshes the adapter, scrolls to the new last item and persists
     * the list. For example, with three phrases the new one lands at index 3 and the scroll
     * targets 3. Called from the add button and from AddPhraseClickListener, so initData and
     * initRecyclerView must already have run.
     */
    final void addPhrase(String phrase) {
        phrases.add(phrase);
        phraseAdapter.setData(phrases);
        phraseAdapter.notifyDataSetChanged();
        // The new phrase is at the bottom, so just scroll to the very bottom
        sentenceRecyclerView.smoothScrollToPosition(phrases.size() - 1);
        // The cast succeeds for the ArrayList built in initData; a list read back from the cache
        // must also be Serializable.
        cache.putObject("phrase", (Serializable) phrases);
    }

    /**
     * Both the preview and the editor are set directly because the text watcher is attached only
     * after this method, so setting the editor alone would not update the preview.
     */
    private void initData() {
        cache = FileCache.getDefault(this);
        // Unchecked cast of whatever addPhrase or setPhrases last stored under "phrase"; null on
        // the first run triggers the defaults.
        phrases = (List<String>) cache.getObject("phrase");
        if (phrases == null) {
            phrases = new ArrayList<>();
            phrases.add(getString(R.string.phrase_list));
            phrases.add(getString(R.string.phrase_sort));
            phrases.add(getString(R.string.phrase_delete));
        }
        Intent intent = getIntent();
        String textContent = intent.getStringExtra("textContent");
        String textFont = intent.getStringExtra("textFont");
        textColor = intent.getStringExtra("textColor");
        drawType = intent.getBooleanExtra("draw_type", false);
        intent.getStringExtra("http://7xq3d5.com1.z0.glb.clouddn.com/pic11.jpg");
        if (textFont != null)
            textTypeface = FontUtils.getFontByPath(textFont);
        if (textContent != null) {
            hasTextContent = true;
            mPreviewTv.setText(textContent);
            mEditText.setText(textContent);
        }
    }

    /**
     * A touch on the right compound drawable clears the text, each change is mirrored into the
     * preview, and an edit that pushes the text past three lines is undone by removing one
     * character.
     */
    private void initEditListeners() {
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击EditText右侧的清除按钮，就删除数据
                if (event.getAction() == MotionEvent.ACTION_UP &&
                        event.getRawX() >= (mEditText.getRight() - mEditText.getCompoundDrawables()[2].getBounds().width())) {
                    // A release whose raw X lies within the right drawable's width of the editor's
                    // right edge clears the text and consumes the event; other touches fall
                    // through to normal handling.
                    mEditText.setText("");
                    return true;
                }
                return false;
            }
        });
        // Does nothing, but it replaces any focus listener set earlier.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied editor shows the placeholder string rather than leaving the preview
                // blank.
                if (TextUtils.isEmpty(s)) mPreviewTv.setText(R.string.empty_text);
                else mPreviewTv.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getLineCount counts laid-out lines, so a long wrapped line can trip the limit
                // just as newlines do.
                if (mEditText.getLineCount() > 3) {
                    String edit = s.toString();
                    int selection = mEditText.getSelectionStart();
                    // 删除光标前面的字符
                    if (selection == mEditText.getSelectionEnd() && selection < edit.length() && selection >= 1) {
                        // With a plain caret inside the text, the character just before it is
                        // dropped; for example "abcd" with the caret at 2 becomes "acd". With a
                        // selection, or a caret at the start or end, the last character is dropped
                        // instead.
                        edit = edit.substring(0, selection - 1) + edit.substring(selection);
                    } else edit = edit.substring(0, s.length() - 1);

                    // setText fires this watcher again, which repeats the check on the shortened
                    // text.
                    mEditText.setText(edit);
                    // The caret goes to the end, not back to where the character was removed.
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
    }

    /**
     * Sizes the bottom panel to the keyboard height and highlights the sentence tab, with the
     * pressed and normal icons and colours swapped relative to showKeyboardMode.
     */
    private void showSentenceMode() {
        // 获取虚拟键盘高度
        keyboardHeight = NetworkUtils.getKeyboardHeight(this);
        mBottomLayout.getLayoutParams().height = keyboardHeight;

        keyboardIv.setImageResource(R.drawable.keyboard);
        sentenceIv.setImageResource(R.drawable.sentence_pressed);
        keyboard.setTextColor(this.getResources().getColor(R.color.msg_text_color));
        sentence.setTextColor(this.getResources().getColor(R.color.base_color));
    }

    /**
     * Same panel sizing as showSentenceMode, but with the keyboard tab highlighted.
     */
    private void showKeyboardMode() {
        // 获取虚拟键盘高度
        keyboardHeight = NetworkUtils.getKeyboardHeight(this);
        mBottomLayout.getLayoutParams().height = keyboardHeight;

        keyboardIv.setImageResource(R.drawable.keyboard_pressed);
        sentenceIv.setImageResource(R.drawable.sentence);
        keyboard.setTextColor(this.getResources().getColor(R.color.base_color));
        sentence.setTextColor(this.getResources().getColor(R.color.msg_text_color));
    }

    /**
     * Runs on every layout pass of the window. heightDifference is the root view height minus the
     * visible frame height, which is the space covered by the soft keyboard. For example, with a
     * screenHeight of 1920, a difference above 640 counts as keyboard open. keyboardShown holds
     * the last state, so the mode changes only on transitions.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // judge display status
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int heightDifference = root.getRootView().getHeight() - (r.bottom - r.top);
            // Measures only while keyboardHeight is still 0, once the difference exceeds a third of screenHeight.
            // initViews presets keyboardHeight, so this runs only if getKeyboardHeight returned 0.
            if (keyboardHeight == 0 && heightDifference > screenHeight / 3) {
                keyboardHeight = heightDifference;
                // bottomOffset is set 50 dp, as converted by dpToPx, below the measured keyboard
                // height.
                bottomOffset = keyboardHeight - NetworkUtils.dpToPx(50.0F);
            }
            // A closing keyboard switches to sentence mode and an opening one switches to keyboard
            // mode; repeated layouts in the same state change nothing.
            if (keyboardShown) {
                if (heightDifference <= screenHeight / 3) {
                    keyboardShown = false;
                    showSentenceMode();
                }
            } else {
                if (heightDifference > screenHeight / 3) {
                    keyboardShown = true;
                    showKeyboardMode();
                }
            }
        }
    };

    /**
     * Must run after initData, because the adapter receives the phrases list here.
     */
    private void initRecyclerView() {
        phraseAdapter = new SentenceAdapter(this, this);
        sentenceRecyclerView.setAdapter(phraseAdapter);
        phraseAdapter.setData(phrases);
        phraseAdapter.notifyDataSetChanged();

        phraseAdapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Positions at or past the list size are ignored. A valid tap replaces the editor
                // text, and the text watcher then updates the preview.
                if (position < phrases.size()) {
                    mEditText.setText(phrases.get(position));
                }
            }
        });

        // The helper wraps a callback built on the adapter and is attached to the phrase list;
        // onStartDrag routes drags through it.
        ItemDragCallback callback = new ItemDragCallback(phraseAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(sentenceRecyclerView);
    }

    /**
     * Set once in initViews; a third of it is the keyboard-open threshold used by the layout
     * listener.
     */
    private int screenHeight;
    /**
     * Set from getKeyboardHeight in initViews and in both mode methods, or measured by the layout
     * listener while it is still 0.
     */
    private int keyboardHeight;
    /**
     * Starts false and flips only when the layout listener crosses the one-third threshold.
     */
    private boolean keyboardShown;
    private int bottomOffset;

    /**
     * screenHeight is set before the layout listener is registered so that the threshold is ready.
     * Phrases and extras load before the list and listeners are attached, and the bottom panel is
     * sized last.
     */
    @Override
    protected void initViews() {
        screenHeight = ViewUtils.getScreenHeight(getApplicationContext());

        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        initData();
        initEditListeners();
        initRecyclerView();
        // titleBar is inherited; this pre-draw listener removes itself on the first draw and lets
        // that frame draw, with no other effect.
        titleBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                titleBar.getViewTreeObserver().removeOnPreDrawListener(this);

                return true;
            }
        });

        // Fix lp's height
        keyboardHeight = NetworkUtils.getKeyboardHeight(EditTextActivity.this);
        // If getKeyboardHeight returns 0 here, the panel gets height 0 until the layout listener
        // measures a real value.
        mBottomLayout.getLayoutParams().height = keyboardHeight;
    }

    /**
     * One handler serves five views; each bound listener debounces taps before calling it.
     */
    @OnClick({R.id.et_text, R.id.keyboard_layout, R.id.sentence_layout, R.id.tv_ok, R.id.add_phrase})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Sends the preview text, not the editor text, so an emptied editor sends the
                // placeholder string.
                String content = mPreviewTv.getText().toString();
                if (drawType) {
                    DrawTextEvent event = new DrawTextEvent(null, textTypeface, content, hasTextContent, textColor == null ? "#FF7655" : textColor);
                    postEvent(event);
                } else {
                    TextHolder event = new TextHolder(content);
                    postEvent(event);
                }
                // Hides the keyboard before finish so that it does not stay up over the screen
                // underneath.
                KeyboardUtil.hideKeyboard(this, mEditText);
                finish();
                break;
            case R.id.et_text:
                KeyboardUtil.showKeyboard(this, mEditText);
                break;
            case R.id.keyboard_layout:
                showKeyboardMode();
                // Styles the tabs first, then opens the keyboard; when the layout listener later
                // sees the keyboard open, it applies the same mode.
                KeyboardUtil.showKeyboard(this, mEditText);
                break;
            case R.id.sentence_layout:
                showSentenceMode();
                KeyboardUtil.hideKeyboard(this, mEditText);
                break;
            case R.id.add_phrase:
                String newPhrase = mEditText.getText().toString();
                // Empty text is ignored here without a message, whereas AddPhraseClickListener
                // shows a toast.
                if (!TextUtils.isEmpty(newPhrase)) {
                    addPhrase(newPhrase);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the layout listener using the method name available on each API level;
     * removeGlobalOnLayoutListener is the name used before Jelly Bean.
     */
    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            root.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        KeyboardUtil.hideKeyboard(this, mEditText);
        super.onDestroy();
    }

    /**
     * Replaces the contents in place, keeping the same list object the adapter holds. No adapter
     * notify happens here, so callers must refresh the list. The cache receives the passed list,
     * which must be Serializable for the cast.
     */
    public void setPhrases(List<String> newPhrases) {
        phrases.clear();
        phrases.addAll(newPhrases);
        cache.putObject("phrase", (Serializable) newPhrases);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text_puzzle;
    }

    /**
     * Relies on itemTouchHelper from initRecyclerView, so a call before that runs would
     * dereference null.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
