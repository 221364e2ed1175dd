/*
 * Looks up six views in a source by id, casts each one and stores it in the matching field of a
 * HomeFragment target. The unbind method clears those same fields. Each description string names
 * the field for the error ButterKnife raises when a required view is missing.
 */
package com.zallenex.musicoff.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.zallenex.musicoff.R;

public class HomeFragment$$ViewBinder<T extends com.zallenex.musicoff.fragments.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused. Each lookup is cast and stored before the next lookup
    // overwrites it.
    view = finder.findRequiredView(source, R.id.home_scroll_view, "field 'homeScrollView'");
    target.homeScrollView = finder.castView(view, R.id.home_scroll_view, "field 'homeScrollView'");
    view = finder.findRequiredView(source, R.id.facebook, "field 'facebookBt'");
    target.facebookBt = finder.castView(view, R.id.facebook, "field 'facebookBt'");
    view = finder.findRequiredView(source, R.id.gmail_help, "field 'gmailHelpBt'");
    target.gmailHelpBt = finder.castView(view, R.id.gmail_help, "field 'gmailHelpBt'");
    view = finder.findRequiredView(source, R.id.developer, "field 'developerBt'");
    target.developerBt = finder.castView(view, R.id.developer, "field 'developerBt'");
    view = finder.findRequiredView(source, R.id.designer, "field 'designerBt'");
    target.designerBt = finder.castView(view, R.id.designer, "field 'designerBt'");
    view = finder.findRequiredView(source, R.id.marketer, "field 'marketerBt'");
    target.marketerBt = finder.castView(view, R.id.marketer, "field 'marketerBt'");
  }

  @Override public void unbind(T target) {
    // Nulls every field that bind assigns, so the fragment no longer holds its views. A field
    // added to bind must also be cleared here.
    target.homeScrollView = null;
    target.facebookBt = null;
    target.gmailHelpBt = null;
    target.developerBt = null;
    target.designerBt = null;
    target.marketerBt = null;
  }
}
