/*
 * Edge-specific geometry for a SideSheetBehavior: every override switches on side, giving
 * left-edge values for 0 and mirrored right-edge values otherwise. The methods combine the
 * behavior's fields m, n, l and o with child bounds and margin params. Several methods build on t
 * and u, so changing either of those shifts the thresholds in H and g as well.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback extends Y0.c_2 {
    // 0 handles a sheet on the left edge, any other value a sheet on the right edge
    public final int side;

    public SideSheetDragCallback(SideSheetBehavior behavior, int n) {
        super();
        this.side = n;
        this.behavior = behavior;
    }

    @Override
    public final int A(CoordinatorLayout coordinatorLayout) {
        return switch (side) {
            case 0 -> coordinatorLayout.getLeft();
            default -> coordinatorLayout.getRight();
        };
    }

    @Override
    public final int B() {
        return switch (side) {
            case 0 -> 1;
            default -> 0;
        };
    }

    @Override
    public final boolean E(float f) {
        // The left edge accepts positive values and the right edge negative ones. Both reject
        // zero.
        return switch (side) {
            case 0 -> f > 0.0f;
            default -> f < 0.0f;
        };
    }

    @Override
    public final boolean H(View child) {
        return switch (side) {
            // Example for the left edge: with t() = 300 and u() = -320, the threshold is (300 +
            // 320) / 2 = 310, so a child whose right is 200 yields true.
            case 0 -> child.getRight() < (this.t() - this.u()) / 2;
            default -> {
                int left = child.getLeft();
                int edge = this.behavior.m;
                // Example for the right edge: with behavior.m = 1080 and t() = 780, the threshold
                // is 930, so a child whose left is 1000 yields true.
                yield left > (edge + this.t()) / 2;
            }
        };
    }

    @Override
    public final boolean I(float f, float f1) {
        return switch (side) {
            case 0 -> {
                // Both edges use the same test: the first value must outweigh the second in
                // magnitude and exceed 500. For example, (600, 100) gives true and (600, 700)
                // gives false.
                if (Math.abs(f) > Math.abs(f1)) {
                    float abs = Math.abs(f);
                    this.behavior.getClass();
                    yield abs > 500;
                }
                yield false;
            }
            default -> {
                if (Math.abs(f) > Math.abs(f1)) {
                    float abs = Math.abs(f);
                    this.behavior.getClass();
                    yield abs > 500;
                }
                yield false;
            }
        };
    }

    @Override
    public final boolean P(View child, float f) {
        return switch (side) {
            case 0 -> {
                float left = child.getLeft();
                SideSheetBehavior sideSheetBehavior = this.behavior;
                // Example: left 100, f = -0.5 and k_3 = 300 give |-150 + 100| = 50, which exceeds
                // 0.5.
                float abs = Math.abs(f * sideSheetBehavior.k_3 + left);
                sideSheetBehavior.getClass();
                yield abs > 0.5f;
            }
            default -> {
                float right = child.getRight();
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                float abs = Math.abs(f * sideSheetBehavior2.k_3 + right);
                sideSheetBehavior2.getClass();
                yield abs > 0.5f;
            }
        };
    }

    @Override
    public final void T(ViewGroup.MarginLayoutParams marginLayoutParams, int n) {
        switch (side) {
            case 0 -> marginLayoutParams.leftMargin = n;
            default -> marginLayoutParams.rightMargin = n;
        }
    }

    @Override
    public final void U(ViewGroup.MarginLayoutParams marginLayoutParams, int n, int margin) {
        switch (side) {
            case 0 -> {
                // The left-edge branch assigns margin directly once n passes the bound check. The
                // right-edge branch ignores margin and stores m - n instead, so m = 1080 and n =
                // 1000 give 80.
                if (n <= this.behavior.m) {
                    marginLayoutParams.leftMargin = margin;
                }
            }
            default -> {
                int edge = this.behavior.m;
                if (n <= edge) {
                    marginLayoutParams.rightMargin = edge - n;
                }
            }
        }
    }

    @Override
    public final int f(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return switch (side) {
            case 0 -> marginLayoutParams.leftMargin;
            default -> marginLayoutParams.rightMargin;
        };
    }

    @Override
    public final float g(int n) {
        return switch (side) {
            case 0 -> {
                float f = this.u();
                // Maps n linearly so that u() gives 0 and t() gives 1. For example, u = -320, t =
                // 300 and n = -10 give 310 / 620 = 0.5.
                yield (n - f) / (this.t() - f);
            }
            default -> {
                float edge = this.behavior.m;
                // Mirrored: m gives 0 and t() gives 1. With m = 1080, t = 780 and n = 930, the
                // result is 150 / 300 = 0.5.
                yield (edge - n) / (edge - this.t());
            }
        };
    }

    @Override
    public final int q(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return switch (side) {
            case 0 -> marginLayoutParams.leftMargin;
            default -> marginLayoutParams.rightMargin;
        };
    }

    @Override
    public final int t() {
        return switch (side) {
            case 0 -> {
                SideSheetBehavior sideSheetBehavior = this.behavior;
                // Clamped at 0: n = 0 and o = 16 give 16, while a negative sum gives 0.
                yield Math.max(0, sideSheetBehavior.n + sideSheetBehavior.o);
            }
            default -> {
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                // Example: m = 1080, l = 300 and o = 16 give 764. The max keeps the result from
                // going below 0.
                yield Math.max(0, sideSheetBehavior2.m - sideSheetBehavior2.l - sideSheetBehavior2.o);
            }
        };
    }

    @Override
    public final int u() {
        return switch (side) {
            case 0 -> {
                SideSheetBehavior sideSheetBehavior = this.behavior;
                // Left edge returns the negative of l plus o, so l = 300 and o = 16 give -316. The
                // right edge returns behavior.m unchanged.
                yield -sideSheetBehavior.l - sideSheetBehavior.o;
            }
            default -> this.behavior.m;
        };
    }

    @Override
    public final int w() {
        return switch (side) {
            case 0 -> this.behavior.o;
            default -> this.behavior.m;
        };
    }

    @Override
    public final int x() {
        return switch (side) {
            case 0 -> -this.behavior.l;
            default -> this.t();
        };
    }

    @Override
    public final int y(View view) {
        return switch (side) {
            case 0 -> view.getRight() + this.behavior.o;
            default -> view.getLeft() - this.behavior.o;
        };
    }

    public final SideSheetBehavior behavior;
}
