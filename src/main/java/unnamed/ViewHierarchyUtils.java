/*
 * Helpers that turn an Android view tree into Sentry replay hierarchy nodes and measure what is
 * actually on screen. They build a rectangle for each line of text, check whether a view and its
 * ancestors are shown, and check whether a drawable is worth drawing. Draw listeners are added and
 * removed only on a live observer, with exceptions swallowed. collectViewHierarchy walks
 * depth-first, building each child's node and filling it before moving to the next sibling, and
 * then attaches the whole list to the parent node.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import io.sentry.SentryOptions;
import io.sentry.android.replay.viewhierarchy.ComposeViewHierarchyNode;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class ViewHierarchyUtils {
  /**
   * ORing in the top byte forces alpha to 0xFF and keeps the RGB bits, e.g. 0x80123456 becomes
   * 0xFF123456.
   */
  public static final int withOpaqueAlpha(int colorCode) {
    int opaqueMask = 0xff000000;
    return colorCode | opaqueMask;
  }

  public static final void addDrawListenerSafely(
      View view,
      ViewTreeObserver.OnDrawListener listener) {
    di1.f(listener, "listener");

    // The listener is added only when the observer is alive. An IllegalStateException is dropped,
    // so in that case the listener is simply not added.
    if (view != null
        && view.getViewTreeObserver() != null) {
      ViewTreeObserver vto = view.getViewTreeObserver();
      if (vto.isAlive()) {
        try {
          vto.addOnDrawListener(listener);
        } catch (IllegalStateException ignored) {
        }
      }
    }
  }

  public static final int getTotalPaddingTopSafely(TextView view) {
    di1.f(view, "<this>");

    // If getTotalPaddingTop throws NullPointerException, the method falls back to
    // getExtendedPaddingTop instead of failing.
    try {
      return view.getTotalPaddingTop();
    } catch (NullPointerException e2) {
      return view.getExtendedPaddingTop();
    }
  }

  public static final void removeDrawListenerSafely(
      View view,
      ViewTreeObserver.OnDrawListener listener) {
    di1.f(listener, "listener");

    // Mirrors addDrawListenerSafely: a dead observer or an IllegalStateException leaves the call
    // as a no-op.
    if (view != null
        && view.getViewTreeObserver() != null) {
      ViewTreeObserver vto = view.getViewTreeObserver();
      if (vto.isAlive()) {
        try {
          vto.removeOnDrawListener(listener);
        } catch (IllegalStateException ignored) {
        }
      }
    }
  }

  public static final void collectViewHierarchy(
      View view,
      ViewHierarchyNode parentNode,
      SentryOptions options) {
    di1.f(view, "<this>");
    di1.f(parentNode, "parentNode");
    di1.f(options, "options");

    if (view instanceof ViewGroup) {
      // When the Compose node builder accepts this view and returns true, its children are not
      // walked here.
      if (!ComposeViewHierarchyNode.INSTANCE.fromView(view, parentNode, options)) {
        if (((view instanceof ViewGroup) ? ((android.view.ViewGroup) view).getChildCount() : 0) != 0) {
          ViewGroup group = (ViewGroup) view;
          ArrayList<ViewHierarchyNode> children = new ArrayList(((group instanceof ViewGroup) ? group.getChildCount() : 0));

          // Each child node records the child's index from indexOfChild and is filled recursively
          // before the next sibling is handled. Views that are not ViewGroups end the recursion.
          for (int index = 0; index < group.getChildCount(); ++index) {
            Object child = ((group instanceof ViewGroup) ? group.getChildAt(index) : null);
            if (child != null) {
              View it = (View) child;
              ViewHierarchyNode childNode = ViewHierarchyNode.Companion.fromView(it, parentNode, group.indexOfChild(it), options);
              children.add(childNode);
              collectViewHierarchy(it, childNode, options);
            }
          }

          // setChildren runs once, after all children are built. A ViewGroup with no children
          // leaves parentNode's children untouched.
          parentNode.setChildren(children);
        }
      }
    }
  }

  public static final List<Rect> buildRectsFromLayout(TextLayoutInfo textLayout, Rect globalRect, int paddingLeft, int paddingTop) {
    di1.f(globalRect, "globalRect");
    // With no layout info, the whole view rectangle stands in as a single entry.
    if (textLayout == null) {
      return CollectionsKt.listOf(globalRect);
    } else {
      ArrayList rects = new ArrayList();
      int lineCount = textLayout.getLineCount();
      int i = 0;

      for (int lineTotal = lineCount; i < lineTotal; ++i) {
        // For each line, the left edge is the x position of the line's first character. The right
        // edge is measured at the visible end minus the ellipsis count, plus one when the line is
        // ellipsized.
        int startOffset = textLayout.getEllipsisCount(i);
        int endOffset = textLayout.getLineVisibleEnd(i);
        int firstXPos = textLayout.getLineStart(i);
        int left = (int) textLayout.getPrimaryHorizontal(i, firstXPos);
        int endIndex = endOffset;
        byte delta = 0;
        if (startOffset > 0) {
          endIndex = endOffset;
          delta = 1;
        }

        // e.g. visible end 20 with ellipsis count 3 measures at offset 18, and with no ellipsis it
        // measures at 20.
        int right = (int) textLayout.getPrimaryHorizontal(i, endIndex - startOffset + delta);
        // A right edge of 0 at a positive offset is retried one character earlier and widened by
        // one pixel, e.g. 0 at offset 20 becomes the x at 19 plus 1.
        if (right == 0 && endIndex > 0) {
          --endIndex;
          right = (int) textLayout.getPrimaryHorizontal(i, endIndex) + 1;
        }

        int topLine = textLayout.getLineTop(i);
        int bottomLine = textLayout.getLineBottom(i);
        Rect rect = new Rect();
        // Layout coordinates are relative to the text, so the view's global origin and its padding
        // are added, e.g. global left 100, padding 8 and line left 4 give 112. Width and height
        // keep the layout's own extents.
        rect.left = globalRect.left + paddingLeft + left;
        rect.right = rect.left + (right - left);
        rect.top = globalRect.top + paddingTop + topLine;
        rect.bottom = rect.top + (bottomLine - topLine);
        rects.add(rect);
      }

      return rects;
    }
  }

  @SuppressLint("ObsoleteSdkInt")
  @TargetApi(21)
  public static final boolean isMeaningfulDrawable(Drawable drawable) {
    // InsetDrawable, ColorDrawable, VectorDrawable and GradientDrawable all give false. Every
    // other type, including a null argument, gives true, unless it is a BitmapDrawable whose
    // bitmap is missing, recycled, or no more than 10 pixels on either side.
    boolean insetDrawable;
    if (drawable instanceof InsetDrawable) {
      insetDrawable = true;
    } else {
      insetDrawable = drawable instanceof ColorDrawable;
    }

    if (!insetDrawable) {
      if (drawable instanceof VectorDrawable) {
        insetDrawable = true;
      } else {
        insetDrawable = drawable instanceof GradientDrawable;
      }

      if (!insetDrawable) {
        if (drawable instanceof BitmapDrawable) {
          Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
          if (bitmap == null) {
            return false;
          }

          // e.g. a 10x200 bitmap is rejected and an 11x11 one is accepted.
          if (bitmap.isRecycled() || bitmap.getHeight() <= 10 || bitmap.getWidth() <= 10) {
            return false;
          }
        }

        return true;
      }
    }

    return false;
  }

  public static final Pair<Boolean, Rect> getGlobalVisibleRectIfShown(View view) {
    di1.f(view, "<this>");

    // A detached view, or a window visibility other than 0 (View.VISIBLE), returns false with a
    // null rect.
    if (!view.isAttachedToWindow()) {
      return PairFactory.of(Boolean.FALSE, null);
    } else if (view.getWindowVisibility() != 0) {
      return PairFactory.of(Boolean.FALSE, null);
    } else {
      Object current = view;

      // Walk up the parents; any invisible or fully transparent ancestor hides the view.
      while (current instanceof View) {
        float alpha;
        // Transition alpha is read only on API 29 and above. Older levels treat it as 1, so only
        // alpha and visibility decide there.
        if (Build.VERSION.SDK_INT >= 29) {
          alpha = ((View) current).getTransitionAlpha();
        } else {
          alpha = 1.0F;
        }

        if ((((View) current).getAlpha() <= 0.0F) || (alpha <= 0.0F) || (((View) current).getVisibility() != 0)) {
          return PairFactory.of(Boolean.FALSE, null);
        }

        // The loop ends once getParent returns something that is not a View, such as the view
        // root.
        current = ((View) current).getParent();
      }

      Rect globalVisibleRect = new Rect();
      // Reaching here means every ancestor was shown, so the result is the boolean from
      // getGlobalVisibleRect together with the rect it filled.
      return PairFactory.of(view.getGlobalVisibleRect(globalVisibleRect, new Point()), globalVisibleRect);
    }
  }
}
