/*
 * Binds the barcode scanner screen's layout to typed view references. inflate loads the layout
 * resource and passes its root to bind. bind looks up each required child by id and throws on the
 * first one that is absent. A returned instance therefore holds the root ConstraintLayout plus
 * nine child views for the screen's code to use. Callers either inflate fresh or bind a root that
 * was inflated elsewhere.
 */
package com.salesforce.nimbus.plugin.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.salesforce.nimbus.plugin.barcodescanner.BarcodeScannerPreviewView;
import com.salesforce.nimbus.plugin.barcodescanner.R;

/**
 * Every reference is final and filled only through bind. A successfully built instance never has a
 * missing view, so callers need no null checks on these fields.
 */
public final class BarcodeScannerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final WebView customUiWebview;

  @NonNull
  public final ProgressBar firebaseMlLoadingIndicator;

  @NonNull
  public final ImageView frozenFrame;

  @NonNull
  public final View overlayTintView;

  @NonNull
  public final BarcodeScannerPreviewView previewView;

  @NonNull
  public final CardView previewViewWrapper;

  @NonNull
  public final ConstraintLayout scanSuccessIndicator;

  @NonNull
  public final TextView statusText;

  /**
   * Private, so the only way to get an instance is through bind, after all nine lookups have
   * succeeded.
   */
  private BarcodeScannerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull WebView customUiWebview,
      @NonNull ProgressBar firebaseMlLoadingIndicator, @NonNull ImageView frozenFrame,
      @NonNull View overlayTintView, @NonNull BarcodeScannerPreviewView previewView,
      @NonNull CardView previewViewWrapper, @NonNull ConstraintLayout scanSuccessIndicator,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.customUiWebview = customUiWebview;
    this.firebaseMlLoadingIndicator = firebaseMlLoadingIndicator;
    this.frozenFrame = frozenFrame;
    this.overlayTintView = overlayTintView;
    this.previewView = previewView;
    this.previewViewWrapper = previewViewWrapper;
    this.scanSuccessIndicator = scanSuccessIndicator;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot resolve the layout_* attributes of the root, so the
    // root's layout params come from whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards. This
    // way the value passed to bind is the layout's own root rather than the parent, which
    // inflating with attach set to true would return. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.barcode_scanner_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScannerActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure path can report which view is missing.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path,
    // with id still holding the lookup that failed. Lookups run in a fixed order, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.custom_ui_webview;
      WebView customUiWebview = ViewBindings.findChildViewById(rootView, id);
      if (customUiWebview == null) {
        break missingId;
      }

      id = R.id.firebase_ml_loading_indicator;
      ProgressBar firebaseMlLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (firebaseMlLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.frozen_frame;
      ImageView frozenFrame = ViewBindings.findChildViewById(rootView, id);
      if (frozenFrame == null) {
        break missingId;
      }

      id = R.id.overlay_tint_view;
      View overlayTintView = ViewBindings.findChildViewById(rootView, id);
      if (overlayTintView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      BarcodeScannerPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.preview_view_wrapper;
      CardView previewViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (previewViewWrapper == null) {
        break missingId;
      }

      id = R.id.scan_success_indicator;
      ConstraintLayout scanSuccessIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scanSuccessIndicator == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast requires the given root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new BarcodeScannerActivityBinding((ConstraintLayout) rootView, closeButton,
          customUiWebview, firebaseMlLoadingIndicator, frozenFrame, overlayTintView, previewView,
          previewViewWrapper, scanSuccessIndicator, statusText);
    }
    // For example, if only frozen_frame is absent, id is R.id.frozen_frame and the message names
    // it in the resource form package:id/frozen_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
