package com.lanvifen.flyparents.entity.eventbus

/**
 * Posted when the trial report dialog closes, so the main page can show its reminder.
 */
class VipExReportCloseEvent(val isVipReportClose: Boolean)
