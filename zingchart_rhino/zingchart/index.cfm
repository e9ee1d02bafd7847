<!DOCTYPE html>
<html>
<head><title>Chart check</title></head>
<body>
<cfchart/>
</body>
</html>
