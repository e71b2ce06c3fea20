package cn.tellazo.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.coupon.activitys.mycernter.DirectMemberListActivity;
import cn.tellazo.coupon.activitys.mycernter.EarnTrendActivity;
import cn.tellazo.coupon.activitys.mycernter.MyTeamActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J33 my team: the groups by invitation, a member's details and direct members. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        WellCouponApplication.clearUserInfo();
    }

    @Test
    public void newMembersShowInTheirGroupsAndAMemberShowsHisDirectMembers() {
        AppDriver.loginAs("13800000003");
        Activity main = AppDriver.openMainPage();
        AppDriver.click(main.findViewById(R.id.my));
        Activity team = openTeam(main);
        int[] before = {count(team, "全部"), count(team, "直属"), count(team, "间接")};
        team.finish();

        // two register with the user's code, one with the first one's
        String first = AppDriver.newPhone();
        String second = AppDriver.newPhone();
        String third = AppDriver.newPhone();
        String firstCode = AppDriver.register(first, "YQ8003").iv_code;
        AppDriver.register(second, "YQ8003");
        AppDriver.register(third, firstCode);
        AppDriver.loginAs("13800000003");

        team = openTeam(main);
        assertEquals(before[0] + 3, count(team, "全部"));
        assertEquals(before[1] + 2, count(team, "直属"));
        assertEquals(before[2] + 1, count(team, "间接"));
        Activity shown = team;
        AppDriver.waitFor(() -> AppDriver.visibleTexts(shown.getWindow().getDecorView()).contains(masked(third)));
        View firstRow = row(team, masked(first));
        assertTrue(AppDriver.visibleTexts(firstRow).contains("直属会员\n推荐人数: 1人"));
        assertTrue(AppDriver.visibleTexts(row(team, masked(third))).contains("间接会员"));
        assertTrue(AppDriver.visibleTexts(row(team, masked(second))).contains("推荐人数: 0人"));

        // a row opens the member's details with his direct members
        AppDriver.click(firstRow);
        Activity details = AppDriver.follow(team);
        assertTrue(details instanceof EarnTrendActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(details.getWindow().getDecorView()).contains(masked(third)));
        String detailTexts = AppDriver.visibleTexts(details.getWindow().getDecorView());
        assertTrue(detailTexts, detailTexts.contains("用户详情\n会员ID: "));
        assertTrue(detailTexts, detailTexts.contains("直属会员: 1人"));

        // the member count opens his direct member list
        AppDriver.click(firstRow.findViewById(R.id.memberNum));
        Activity direct = AppDriver.follow(team);
        assertTrue(direct instanceof DirectMemberListActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(direct.getWindow().getDecorView()).contains(masked(third)));
        assertEquals(masked(first), ((TextView) direct.findViewById(R.id.name)).getText().toString());

        // the indirect tab holds only the member's member
        AppDriver.click(text(team.getWindow().getDecorView(), "间接("));
        ViewPager pager = team.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(currentPage(pager)).contains(masked(third)));
        String indirect = AppDriver.visibleTexts(currentPage(pager));
        assertTrue(indirect.contains(masked(third)));
        assertFalse(indirect.contains(masked(first)));
    }

    @Test
    public void indirectStopsAtTheSecondLevelAndDetailsStayInTheTeam() {
        String root = AppDriver.newPhone();
        String member = AppDriver.newPhone();
        String membersMember = AppDriver.newPhone();
        String third = AppDriver.newPhone();
        String rootCode = AppDriver.register(root).iv_code;
        String memberCode = AppDriver.register(member, rootCode).iv_code;
        String secondCode = AppDriver.register(membersMember, memberCode).iv_code;
        AppDriver.register(third, secondCode);
        AppDriver.register(AppDriver.newPhone(), "YQ8005");
        AppDriver.loginAs(root);

        Activity team = AppDriver.start(new Intent(WellCouponApplication.getInstance(), MyTeamActivity.class));
        AppDriver.waitFor(() -> count(team, "全部") >= 0);
        assertEquals(2, count(team, "全部"));
        assertEquals(1, count(team, "直属"));
        assertEquals(1, count(team, "间接"));

        // a third-level member is in the team: his details show; a stranger's do not
        AppDriver.click(row(teamShown(team, masked(membersMember)), masked(membersMember)));
        Activity details = AppDriver.follow(team);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(details.getWindow().getDecorView()).contains(masked(third)));
        assertTrue(AppDriver.visibleTexts(details.getWindow().getDecorView()).contains("团队会员"));

        Intent stranger = new Intent(WellCouponApplication.getInstance(), EarnTrendActivity.class)
                .putExtra("title", "用户详情").putExtra("showPersonInfoFrame", true).putExtra("id", "1");
        Activity strangerDetails = AppDriver.start(stranger);
        AppDriver.waitFor(() -> "该用户不在您的团队中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppDriver.visibleTexts(strangerDetails.getWindow().getDecorView()).contains("****"));
    }

    /** Opens the team screen from the my tab. */
    private static Activity openTeam(Activity main) {
        AppDriver.click(main.findViewById(R.id.myTeamBtn));
        Activity team = AppDriver.follow(main);
        assertTrue(team instanceof MyTeamActivity);
        AppDriver.waitFor(() -> count(team, "全部") >= 0);
        return team;
    }

    private static Activity teamShown(Activity team, String text) {
        AppDriver.waitFor(() -> AppDriver.visibleTexts(team.getWindow().getDecorView()).contains(text));
        return team;
    }

    /** The count in a tab title such as "直属(3)", -1 while the tabs are not there. */
    private static int count(Activity team, String group) {
        TextView title = text(team.getWindow().getDecorView(), group + "(");
        if (title == null) {
            return -1;
        }
        String text = title.getText().toString();
        return Integer.parseInt(text.substring(group.length() + 1, text.length() - 1));
    }

    /** The shown list row with the text. */
    private static View row(Activity team, String text) {
        View view = AppDriver.viewWithText(currentPage((ViewPager) team.findViewById(R.id.viewPager)), text);
        while (view.getId() != R.id.item) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View currentPage(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The first shown TextView whose text starts with the given one, or null. */
    private static TextView text(View view, String start) {
        return AppDriver.findView(view, TextView.class, text -> text.getText().toString().startsWith(start));
    }

    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
