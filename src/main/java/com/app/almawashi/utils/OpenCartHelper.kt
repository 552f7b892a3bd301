/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.app.almawashi.utils

class OpenCartHelper
