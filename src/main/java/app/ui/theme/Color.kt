package app.ui.theme

import androidx.compose.ui.graphics.Color

// Compose Color forms of the AppColors getters that Kotlin callers import from app.ui.theme.
// The role names (buttonContent, ButtonBackground) are guesses: each maps to the palette colour
// that fits its use.
val White: Color = Color(AppColors.getWhite().toULong())
val LightGray: Color = Color(AppColors.getLightGray().toULong())
val Purple: Color = Color(AppColors.getPurple().toULong())
val lightBlue: Color = Color(AppColors.getLightBlue().toULong())
val paleAzure: Color = Color(AppColors.getPaleAzure().toULong())
val buttonContent: Color = Color(AppColors.getDarkBlue().toULong())
val ButtonBackground: Color = Color(AppColors.getPurple().toULong())

// Card colours (imported as palette.*, a package that exists nowhere). Guesses to check.
val CardBackgroundColor: Color = Color(AppColors.getWhite().toULong())
val PrimaryTextColor: Color = Color(AppColors.getBlack().toULong())
val SecondaryTextColor: Color = Color(AppColors.getMediumGray().toULong())

// Swipe-row colours of Draggable (imported as theme.*). Guesses to check.
val frontBackgroundColor: Color = Color(AppColors.getWhite().toULong())
val firstButtonColor: Color = Color(AppColors.getPurple().toULong())
val secondButtonColor: Color = Color(AppColors.getViolet().toULong())
val trailingButtonColor: Color = Color(AppColors.getMediumGray().toULong())
val buttonTextColor: Color = Color(AppColors.getWhite().toULong())

// Onboarding and notification-prompt colours (imported as theme.*).
val paleLavender: Color = Color(AppColors.getPaleLavender().toULong())
val mauve: Color = Color(AppColors.getMauve().toULong())

// Dialog and bottom-sheet colours of components/Dialogs.kt (imported as theme.*). Guesses to check.
val SheetContainerColor: Color = Color(AppColors.getWhite().toULong())
val SurfaceColor: Color = Color(AppColors.getWhite().toULong())
val DialogTextColor: Color = Color(AppColors.getBlack().toULong())
val ProgressColor: Color = Color(AppColors.getPurple().toULong())

// Auth form colours (imported as theme.*, or AppColors members it lacks). Guesses to check.
val colorBackground: Color = Color(AppColors.getWhite().toULong())
val colorAccent: Color = Color(AppColors.getPurple().toULong())
val MediumGray: Color = Color(AppColors.getMediumGray().toULong())
val FieldBackground: Color = Color(AppColors.getWhite().toULong())
val FieldFocusedBorder: Color = Color(AppColors.getPurple().toULong())
val FieldErrorBorder: Color = Color(AppColors.getRed().toULong())
// Login button of the main toolbar (imported as theme.*). Guess to check.
val buttonContainerColor: Color = Color(AppColors.getPurple().toULong())
