/*
 * An exception that holds a customer id and email and also puts both in its message.
 */
package at.calnoren.merkur.business

class UserNotReferencedException(val customerId: String, val email: String)
	: Exception("The user '$customerId' with email '$email' is not referenced.")
