package app.ui.theme

import androidx.compose.ui.graphics.Color

// Compose Color forms of the AppColors getters that Kotlin callers import from app.ui.theme.
// The palette comes first: top-level vals are initialised in file order, and the role names
// below read it.
val White: Color = Color(AppColors.getWhite().toULong())
val LightGray: Color = Color(AppColors.getLightGray().toULong())
val Purple: Color = Color(AppColors.getPurple().toULong())
val lightBlue: Color = Color(AppColors.getLightBlue().toULong())
val paleAzure: Color = Color(AppColors.getPaleAzure().toULong())
val MediumGray: Color = Color(AppColors.getMediumGray().toULong())
// Onboarding and notification-prompt colours (imported as theme.*).
val paleLavender: Color = Color(AppColors.getPaleLavender().toULong())
val mauve: Color = Color(AppColors.getMauve().toULong())
private val Black: Color = Color(AppColors.getBlack().toULong())
val DarkBlue: Color = Color(AppColors.getDarkBlue().toULong())
private val Violet: Color = Color(AppColors.getViolet().toULong())
private val Red: Color = Color(AppColors.getRed().toULong())

// The role names are guesses: each maps to the palette colour that fits its use.
val buttonContent: Color = DarkBlue
val ButtonBackground: Color = Purple

// Card colours (imported as palette.*, a package that exists nowhere). Guesses to check.
val CardBackgroundColor: Color = White
val PrimaryTextColor: Color = Black
val SecondaryTextColor: Color = MediumGray

// Swipe-row colours of Draggable (imported as theme.*). Guesses to check.
val frontBackgroundColor: Color = White
val firstButtonColor: Color = Purple
val secondButtonColor: Color = Violet
val trailingButtonColor: Color = MediumGray
val buttonTextColor: Color = White

// Dialog and bottom-sheet colours of components/Dialogs.kt (imported as theme.*). Guesses to check.
val SheetContainerColor: Color = White
val SurfaceColor: Color = White
val DialogTextColor: Color = Black
val ProgressColor: Color = Purple

// Auth form colours (imported as theme.*, or AppColors members it lacks). Guesses to check.
val colorBackground: Color = White
val colorAccent: Color = Purple
val FieldBackground: Color = White
val FieldFocusedBorder: Color = Purple
val FieldErrorBorder: Color = Red
// Login button of the main toolbar (imported as theme.*). Guess to check.
val buttonContainerColor: Color = Purple
// Query screen colours (imported as theme.*). Guesses to check.
val Smoke: Color = Color(AppColors.getSmoke().toULong())
val Wheat: Color = Color(AppColors.getWheat().toULong())
// Guess: AppColors' lightYellow literal, which has no getter.
val Yellow: Color = Color(0xFFFFE1B1)
// Account and login dialog colours (imported as theme.* or read as AppColors members it lacks).
// Guesses to check.
val background: Color = White
val bgColor: Color = White
val controlHighlight: Color = Purple
val onBackGroundColor: Color = Purple
// Bottom tab bar colours (read as AppColors members, which are private longs).
val offWhite: Color = Color(AppColors.getOffWhite().toULong())
val violet: Color = Color(AppColors.getViolet().toULong())
val silver: Color = Color(AppColors.getSilver().toULong())
val gray: Color = Color(AppColors.getGray().toULong())
val red: Color = Color(AppColors.getRed().toULong())
// Other screens' colours (imported as theme.*/colors.* or read as AppColors members it lacks).
// ScreenBackground is a guess: the light grey that Scaffold already uses as its container.
val black: Color = Color(AppColors.getBlack().toULong())
val pureWhite: Color = Color(AppColors.getPureWhite().toULong())
val ScreenBackground: Color = LightGray
// Favourites screens' colours (imported from app.ui.theme or theme.*, where they were missing).
// Guesses to check: hint texts in gray, card titles black.
val PrimaryColor: Color = MediumGray
val OnBackgroundColor: Color = PrimaryTextColor
// Breadcrumbs strip of the search tree list (imported as ColorPalette.AppColors.*). Guess to check.
val breadcrumbsBackground: Color = LightGray
// Document viewer's search panel (doc/query, imported as theme.*). Guesses to check: a light grey
// strip around a white field, hint text in medium grey.
val PanelBackground: Color = LightGray
val PanelSurface: Color = White
val HintText: Color = MediumGray
val PrimaryText: Color = PrimaryTextColor
// The add-to-favourites sheet's top bar and document title. Guesses to check.
val appBarColor: Color = LightGray
val headingTextColor: Color = PrimaryTextColor
// The bookmark folder picker's top bar (imported as theme.*). Guess to check.
val TopBarContainerColor: Color = White
val TopBarScrolledContainerColor: Color = LightGray
// The folder picker of the add-to-favourites sheet (imported as theme.*). Guesses to check: the
// accent of the "choose" action in dark blue, hints in medium grey on a light grey background.
val AccentColor: Color = DarkBlue
val BackgroundColor: Color = LightGray
val HintColor: Color = MediumGray
val TextColor: Color = PrimaryTextColor

// Guess: the document viewer's menu state item (DocViewerActivity) draws its texts in these.
val textPrimary: Color = PrimaryTextColor
val textDisabled: Color = MediumGray
