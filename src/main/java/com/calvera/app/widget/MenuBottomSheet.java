/*
 * A bottom-sheet dialog fragment that shows the menu resource passed to newInstance in a
 * NavigationView. The host context must implement MenuActionListener. The listener gets the
 * inflated Menu to adjust, both when the dialog is built and again on refreshMenu, and it receives
 * each selected item. onCreateDialog inflates the layout and the menu. setupDialog and
 * onConfigurationChanged size the sheet container and pin it to the right. onStart opens the sheet
 * fully and dismisses the dialog as soon as the sheet collapses.
 */
package com.calvera.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calvera.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

public class MenuBottomSheet extends BottomSheetDialogFragment {
    /**
     * The menu resource id travels in the fragment arguments under "menu_id", so it survives
     * fragment recreation.
     */
    public static MenuBottomSheet newInstance(int menuId) {
        Bundle args = new Bundle();
        args.putInt("menu_id", menuId);
        MenuBottomSheet fragment = new MenuBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    private NavigationView navigationView;

    private View bottomSheetView;

    private View closeButton;

    private BottomSheetBehavior bottomSheetBehavior;

    private MenuActionListener listener;

    private void onCloseClick(View view) {
        dismiss();
    }

    protected void setupNavigation(Bundle savedInstanceState) {
        // Inflates the menu first, then lets the listener modify it before any item can be tapped.
        navigationView.inflateMenu(requireArguments().getInt("menu_id"));
        if (listener != null)
            listener.onMenuReady(navigationView.getMenu());
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The sheet closes before the listener hears about the item. Returning true marks
                // the selection as handled.
                dismiss();/* Notify our listener that a user has clicked an item */
                if(listener != null)
                listener.onMenuItemSelected(menuItem);/* Consume this event */
                return true;
            }
        });
    }

    /**
     * Call this after the host's state changes so the listener can update the already inflated
     * menu.
     */
    public void refreshMenu(){
        if(listener != null) listener.onMenuReady(navigationView.getMenu());
    }

    public interface MenuActionListener {public void onMenuReady(Menu menu);public void onMenuItemSelected(MenuItem menuItem);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host Activity or other context must implement MenuActionListener. Otherwise
            // attaching fails with a ClassCastException naming the missing interface.
            listener = (MenuActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + MenuActionListener.class.getSimpleName());
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // The peek height is 0, so a collapsed sheet shows nothing, and the dialog is
            // dismissed instead of lingering.
            if (newState == 4 /* collapsed */)
                dismiss();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetBehavior != null) {
            // Peek height 0 and the expanded state make the sheet open fully at once. The null
            // check covers the case where setupDialog has not assigned the behaviour.
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheetBehavior.setState(3 /* expanded */);
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.menu_bottom_sheet);

        bottomSheetView = dialog.findViewById(R.id.menu_bottom_sheet_main);

        closeButton = dialog.findViewById(R.id.menu_bottom_sheet_close_button);
        closeButton.setOnClickListener(this::onCloseClick);

        navigationView = (NavigationView) dialog.findViewById(R.id.menu_bottom_sheet_navigation_view);

        setupNavigation(savedInstanceState);

        return dialog;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Padding, sheet width and close-button placement come from configuration-dependent
        // resources, so they are reapplied here after a change.
        navigationView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.menu_bottom_sheet_padding));

        bottomSheetBehavior = BottomSheetBehavior.from((ViewGroup) bottomSheetView.getParent());

        // The sheet's parent is the container inside the dialog's CoordinatorLayout. It is set to
        // wrap its content, given the resource width and aligned to the right.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((ViewGroup) bottomSheetView.getParent()).getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = getResources().getDimensionPixelSize(R.dimen.menu_bottom_sheet_width);
        params.gravity = Gravity.RIGHT;

        ((FrameLayout.LayoutParams) closeButton.getLayoutParams()).gravity = getResources().getInteger(R.integer.menu_bottom_sheet_close_button_gravity);
        ((FrameLayout.LayoutParams) closeButton.getLayoutParams()).rightMargin = getResources().getDimensionPixelOffset(R.dimen.menu_bottom_sheet_close_button_margin);

    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);



        // This depends on bottomSheetView having been found in onCreateDialog, which
        // DialogFragment runs before setupDialog. It also assigns the behaviour that onStart
        // configures.
        bottomSheetBehavior = BottomSheetBehavior.from((ViewGroup) bottomSheetView.getParent());

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((ViewGroup) bottomSheetView.getParent()).getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = getResources().getDimensionPixelSize(R.dimen.menu_bottom_sheet_width);
        params.gravity = Gravity.RIGHT;
    }
}
