package app.display.insets

// Vendor-specific notch checks that DisplayCutoutUtils picks by brand. The vendor names they
// would ask for are not in the project, so each keeps ScreenInsets' defaults: no notch, and the
// status-bar inset placed by rotation.
class ReflectiveFlagCheck : ScreenInsets()

class SystemPropertyCheck : ScreenInsets()

class SystemFeatureCheck : ScreenInsets()
