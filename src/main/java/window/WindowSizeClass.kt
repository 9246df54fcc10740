package window

import dimension.SizeInDp

/**
 * Класс, описывающий возможную композицию окна. Все доступные композиции - это комбинации этих классов.
 */
class WindowSizeClass private constructor(
    val widthClass: WidthSizeClass,
    val heightClass: HeightSizeClass
) {

    /**
     * Строит класс размера окна на основе его размеров
     * [size] - размер окна в единицах dp
     * [widthBreakpoints] - набор брейкпоинтов для ширины
     * [heightBreakpoints] - набор брейкпоинтов для высоты
     */
    companion object Factory {
        /**
         * Width and height are classified independently, each against its own breakpoint set,
         * which defaults to that type's default size classes.
         */
        fun create(
            size: SizeInDp,
            widthBreakpoints: Set<WidthSizeClass> = WidthSizeClass.defaultSizeClasses,
            heightBreakpoints: Set<HeightSizeClass> = HeightSizeClass.defaultSizeClasses
        ): WindowSizeClass {
            // Каждый размер "падает" в диапазон.
            val widthClass: WidthSizeClass = WidthSizeClass.fromWidth(
                size.width,
                widthBreakpoints
            )
            val heightClass: HeightSizeClass = HeightSizeClass.fromHeight(
                size.height,
                heightBreakpoints
            )
            // The constructor is private, so this factory is the only way to obtain an instance.
            return WindowSizeClass(widthClass, heightClass)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        // Compares exact runtime classes, so an object of any other class is never equal even with
        // matching fields.
        if (WindowSizeClass::class.java != other::class.java) {
            return false
        }
        other as WindowSizeClass
        if (this.widthClass != other.widthClass) {
            return false
        }
        if (this.heightClass != other.heightClass) {
            return false
        }
        return true
    }

    /**
     * Uses the same two fields as equals, so equal instances always share a hash.
     */
    override fun hashCode(): Int {
        var result: Int = widthClass.hashCode()
        result = 31 * result + heightClass.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowSizeClass(${widthClass}, ${heightClass})"
    }
}
