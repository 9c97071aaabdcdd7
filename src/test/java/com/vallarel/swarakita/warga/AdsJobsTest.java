package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.vallarel.swarakita.db.model.Ads;
import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.AdsAdapter;
import com.vallarel.swarakita.warga.view.GifView;
import com.vallarel.swarakita.warga.view.SkyAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 43: a sponsored ad, its video or image, and its diamonds. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void bannerOpensItsVideoAndClaimsTheDiamondsAfterTenSeconds() throws Exception {
		phone = Phone.registeredOnHome();
		SkyAds banner = banner(3);
		GifView image = (GifView) banner.findViewById(R.id.gv_ads);
		phone.runUntil("the banner's image", 30, () -> shadowOf(image).getLastLoadDataWithBaseURL() != null);
		assertEquals(View.VISIBLE, banner.findViewById(R.id.iv_diamond).getVisibility());

		banner.performClick();
		phone.runUntilScreen(Ads_View_Act.class, 10);
		Ads_View_Act ads = (Ads_View_Act) phone.current();
		TextView info = (TextView) ads.findViewById(R.id.tv_info);
		phone.runUntil("the countdown", 10, () -> info.getText().toString().startsWith("Tunggu"));
		YouTubePlayerSupportFragment video =
				(YouTubePlayerSupportFragment) ads.getSupportFragmentManager().findFragmentById(R.id.vg_content);
		assertEquals("cntohSampah1", video.getPlayer().getVideoId());

		// Back before the claim asks first; "Tidak" stays on the ad.
		phone.back();
		assertTrue(phone.screen(), phone.screen().contains(ads.getString(R.string.ads_cancel_warning)));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		phone.step();
		View claim = ads.findViewById(R.id.btn_claim);
		phone.runUntil("the claim button", 20, () -> claim.getVisibility() == View.VISIBLE);

		claim.performClick();
		phone.runUntil("the claimed diamonds", 20, () -> "+10".equals(info.getText().toString()));
		assertEquals(View.VISIBLE, ads.findViewById(R.id.iv_diamond).getVisibility());
		assertEquals(1, ad(2).IS_CLAIMED);
		phone.back();
		phone.runUntilScreen(Home_Act.class, 10);

		// Opened again, the claimed ad shows its diamonds at once and Back needs no answer.
		banner.performClick();
		phone.runUntilScreen(Ads_View_Act.class, 10);
		assertEquals("+10", ((TextView) phone.current().findViewById(R.id.tv_info)).getText().toString());
		phone.back();
		phone.runUntilScreen(Home_Act.class, 10);
	}

	@Test
	public void staleAuthCodeIsRefusedThenANewOneLoadsTheImageAd() throws Exception {
		phone = Phone.registeredOnHome();
		Config stale = new Config();
		stale.AUTH_CODE = "kodelama";
		new DBAccess(phone.app).update(DBProvider.getUri(new Tbl_Config()), stale, new String[] {"AuthCode"}, null, null);
		SkyAds banner = banner(1);
		phone.runUntil("a new authentication code", 30, () -> !"kodelama".equals(authCode()));

		banner.performClick();
		phone.runUntilScreen(Ads_View_Act.class, 10);
		Ads_View_Act ads = (Ads_View_Act) phone.current();
		TextView info = (TextView) ads.findViewById(R.id.tv_info);
		phone.runUntil("the image and its countdown", 30, () -> info.getText().toString().startsWith("Tunggu"));
		ViewGroup content = (ViewGroup) ads.findViewById(R.id.vg_content);
		assertTrue(content.getChildAt(0) instanceof GifView);

		// Back before the claim asks first; "Ya" leaves the ad unclaimed.
		phone.back();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.button2).performClick();
		phone.runUntilScreen(Home_Act.class, 10);
		assertEquals(0, ad(1).IS_CLAIMED);
	}

	/** The bottom ad of a list as AdsAdapter's delegate makes it, shown on the current screen. */
	private SkyAds banner(int priority) {
		ViewGroup content = (ViewGroup) phone.current().findViewById(android.R.id.content);
		View ad = new AdsAdapter.SimpleAdsDelegate(phone.current(), priority).getAdsView(15, null, content, 2);
		content.addView(ad);
		return (SkyAds) ad;
	}

	private Ads ad(int id) {
		return new DBAccess(phone.app).query_byID(Ads.class, DBProvider.getUri(new Tbl_Ads()), id);
	}

	private String authCode() {
		return new DBAccess(phone.app).query_all(Config.class, DBProvider.getUri(new Tbl_Config())).get(0).AUTH_CODE;
	}
}
