/*
 * Event for the app's event bus that carries no data, so only its type tells receivers anything.
 */
package zenvoza.cloudpick.events

import zenvoza.cloudpick.utils.eventbus.Event

class EvenOrderList:Event() {
}
