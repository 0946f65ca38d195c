// Stand-in for ShapeTextDrawable's com.github.midatro.shapetextdrawable API, written for this app: only the members the app calls.
package com.github.midatro.shapetextdrawable

enum class ShapeForm { SQUARE, ROUND }
