/*
 * Selects which request MessageListTask sends and how handleResult treats the answer.
 */
package com.dorvalix.callservice.ui;

enum NetworkRequestType {
	NETWORK_TYPE_DEFAULT, NETWORK_TYPE_UNBINDTABLE,  NETWORK_TYPE_MESSAGE_LIST, NETWORK_TYPE_ACCEPTE_MESSAGE_LIST
}
