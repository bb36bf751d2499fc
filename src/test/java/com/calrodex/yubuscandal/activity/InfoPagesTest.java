/*
 * Checks three simple screens against the server's fixed content: the notice list and a notice
 * detail opened from it, a terms page chosen by its type extra, and a photo viewer given a url
 * extra. Each test runs the main looper until the asynchronous load has filled the views.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoPagesTest extends AppTest {

    @Test
    public void noticesListThenOneNotice() {
        NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_notice);
        // Two rows must be laid out; the second, at index 1, holds the notice checked below.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("점검 안내", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_notice_title)).getText().toString());

        // Clicking ll_row starts the detail screen. Its intent is taken from the queue and used to
        // build a new NoticeDetailActivity.
        rows.getChildAt(1).findViewById(R.id.ll_row).performClick();
        Intent detail = nextStarted();
        NoticeDetailActivity page = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals("점검 안내", ((TextView) page.findViewById(R.id.txt_notice_detail_title)).getText().toString());
        assertEquals("12월 20일 새벽 2시부터 4시까지 점검합니다.",
                ((TextView) page.findViewById(R.id.txt_notice_detail_contents)).getText().toString());
    }

    @Test
    public void termsPageShowsItsTypeText() {
        TermsActivity page = Robolectric.buildActivity(TermsActivity.class,
                new Intent(app(), TermsActivity.class).putExtra("type", "terms2")).setup().get();
        TextView contents = page.findViewById(R.id.txt_terms);
        // Waits for any text to appear, then checks the exact terms2 title and content.
        waitFor(() -> contents.getText().length() > 0);
        assertEquals("개인정보취급방침", ((TextView) page.findViewById(R.id.txt_sub_top_title)).getText().toString());
        assertEquals("개인정보는 회원 식별과 서비스 제공에만 사용하며 탈퇴 시 파기합니다.", contents.getText().toString());
    }

    @Test
    public void photoViewerLoadsTheUrl() {
        PhotoActivity page = Robolectric.buildActivity(PhotoActivity.class,
                new Intent(app(), PhotoActivity.class).putExtra("url", Global.SERVER + "/photo/banner.png")).setup().get();
        ImageView photo = page.findViewById(R.id.img_photo);
        waitFor(() -> photo.getDrawable() != null);
    }
}
