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
// Onboarding and notification-prompt colours.
val paleLavender: Color = Color(AppColors.getPaleLavender().toULong())
val mauve: Color = Color(AppColors.getMauve().toULong())
private val Black: Color = Color(AppColors.getBlack().toULong())
val DarkBlue: Color = Color(AppColors.getDarkBlue().toULong())
private val Violet: Color = Color(AppColors.getViolet().toULong())
private val Red: Color = Color(AppColors.getRed().toULong())

// Role names: each maps to the palette colour that fits its use.
val buttonContent: Color = DarkBlue
val ButtonBackground: Color = Purple

// Card colours.
val CardBackgroundColor: Color = White
val PrimaryTextColor: Color = Black
val SecondaryTextColor: Color = MediumGray

// Swipe-row colours of Draggable.
val frontBackgroundColor: Color = White
val firstButtonColor: Color = Purple
val secondButtonColor: Color = Violet
val trailingButtonColor: Color = MediumGray
val buttonTextColor: Color = White

// Dialog and bottom-sheet colours of components/Dialogs.kt.
val SheetContainerColor: Color = White
val SurfaceColor: Color = White
val DialogTextColor: Color = Black
val ProgressColor: Color = Purple

// Auth form colours.
val colorBackground: Color = White
val colorAccent: Color = Purple
val FieldBackground: Color = White
val FieldFocusedBorder: Color = Purple
val FieldErrorBorder: Color = Red
// Login button of the main toolbar.
val buttonContainerColor: Color = Purple
// Query screen colours.
val Smoke: Color = Color(AppColors.getSmoke().toULong())
val Wheat: Color = Color(AppColors.getWheat().toULong())
// AppColors' lightYellow literal, which has no getter.
val Yellow: Color = Color(0xFFFFE1B1)
// Account and login dialog colours.
val background: Color = White
val bgColor: Color = White
val controlHighlight: Color = Purple
val onBackGroundColor: Color = Purple
// Bottom tab bar colours.
val offWhite: Color = Color(AppColors.getOffWhite().toULong())
val violet: Color = Color(AppColors.getViolet().toULong())
val silver: Color = Color(AppColors.getSilver().toULong())
val gray: Color = Color(AppColors.getGray().toULong())
val red: Color = Color(AppColors.getRed().toULong())
// Other screens' colours. ScreenBackground is the light grey that Scaffold already uses as its
// container.
val black: Color = Color(AppColors.getBlack().toULong())
val pureWhite: Color = Color(AppColors.getPureWhite().toULong())
val ScreenBackground: Color = LightGray
// Favourites screens' colours: hint texts in gray, card titles black.
val PrimaryColor: Color = MediumGray
val OnBackgroundColor: Color = PrimaryTextColor
// Breadcrumbs strip of the search tree list.
val breadcrumbsBackground: Color = LightGray
// Document viewer's search panel (doc/query): a light grey strip around a white field, hint text
// in medium grey.
val PanelBackground: Color = LightGray
val PanelSurface: Color = White
val HintText: Color = MediumGray
val PrimaryText: Color = PrimaryTextColor
// The add-to-favourites sheet's top bar and document title.
val appBarColor: Color = LightGray
val headingTextColor: Color = PrimaryTextColor
// The bookmark folder picker's top bar.
val TopBarContainerColor: Color = White
val TopBarScrolledContainerColor: Color = LightGray
// The folder picker of the add-to-favourites sheet: the accent of the "choose" action in dark
// blue, hints in medium grey on a light grey background.
val AccentColor: Color = DarkBlue
val BackgroundColor: Color = LightGray
val HintColor: Color = MediumGray
val TextColor: Color = PrimaryTextColor

// The document viewer's menu state item (DocViewerActivity) draws its texts in these.
val textPrimary: Color = PrimaryTextColor
val textDisabled: Color = MediumGray
