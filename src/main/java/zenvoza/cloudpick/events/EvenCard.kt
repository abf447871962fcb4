/*
 * Event for the app's event bus carrying an isBind flag that defaults to false.
 */
package zenvoza.cloudpick.events

import zenvoza.cloudpick.utils.eventbus.Event

data class EvenCard(var isBind: Boolean = false) : Event()
