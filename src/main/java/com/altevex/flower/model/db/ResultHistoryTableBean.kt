package com.altevex.flower.model.db

/**
 * One saved recognition: the photo's path, the row's title, the recognition type, the reply as
 * JSON and the time it was saved, in epoch milliseconds.
 */
class ResultHistoryTableBean {
    var localPath: String? = null
    var title: String? = null
    var type: Int = 0
    var result: String? = null
    var time: Long = 0
}
