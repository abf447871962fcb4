package zenvoza.cloudpick.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The amount rounded to two decimals (half up), e.g. 24.499999f gives 24.5f.
 */
fun Float.toFloatFormat(): Float = BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()
