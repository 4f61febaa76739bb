package com.sydato.models.scanning

/** A scanned identity code: the QR badge of an attendee. */
class IdentityScanResult(val qrBadge: String)
